/*
 * Mixes a list of synthesizer voices into a block of int samples, and also exposes those voices as
 * child audio nodes. Each mix pass first adds the fading-out tails held in buffer. It then walks
 * nodes with its cursor, skips voices the Synthesizer reports as done, and splits each voice's
 * share of the block at its fadeTime boundary, handing control to context.renderVoice at each
 * boundary. writeSegment writes the samples; for channels with flag 4 it also restarts the voice's
 * sample on a fixed-point period and crossfades the old stream out through buffer, and
 * advanceSample is the matching path for skipping without output. The source-walking methods and
 * the mix loops share the one cursor in nodes, so their walks must not interleave.
 */
import java.io.IOException;

/**
 * An AudioNode whose output is the sum of its voices' streams plus any crossfade tails still
 * sounding.
 */
public class SoundSourceMixer extends AudioNode {

   /**
    * Voice entries, cast to ArchiveEntry when read; an entry whose stream is null is skipped by
    * the source walks.
    */
   DoublyLinkedList nodes;
   /**
    * Old streams handed over by the restart crossfade in writeSegment; it is mixed or skipped
    * before the voices on every pass, so tails stay in step with the block.
    */
   DelayedEventBuffer buffer;

  
  /**
   * Supplies the per-channel tables (channelFlags, channelFrequency, channelTuning) and the voice
   * callbacks checkVoiceDone, renderVoice and updateVoicePan.
   */
  Synthesizer context;

   /**
    * Starts with an empty voice list and an empty tail buffer; any RuntimeException is rethrown
    * through SoundMixer.wrapError with a call-site label.
    */
   SoundSourceMixer(Synthesizer context) {
      try {
         this.nodes = new DoublyLinkedList();
         this.buffer = new DelayedEventBuffer();
         this.context = context;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.<init>(").append(')').toString());
      }
   }

   @Override
   protected AudioNode firstChild() {
      return this.firstSource();
   }

   @Override
   protected AudioNode nextChild() {
      return this.followingSource();
   }

   /**
    * Starts the cursor walk; if the list is empty the result is null, and if the first entry has
    * no stream, nextSource continues the same walk to the first entry that has one.
    */
   @Override
   protected AudioNode firstSource() {
      try {
         ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor();
         return null == entry ? null : (entry.stream != null ? entry.stream : this.nextSource());
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.q(").append(')').toString());
      }
   }

   /**
    * Continues the cursor walk from its current place, skipping entries with a null stream; it
    * returns null once the list is exhausted.
    */
   @Override
   protected AudioNode followingSource() {
      ArchiveEntry entry;
      do {
         entry = (ArchiveEntry) this.nodes.advanceCursor();
         if (entry == null) {
            return null;
         }
      } while (entry.stream == null);

      return entry.stream;
   }

   /**
    * Adds tails first, then each live voice. Each voice walks the whole block from offset, so
    * every voice sums into the same samples.
    */
   @Override
   protected void mixInto(int[] output, int offset, int length) {
      this.buffer.mix(output, offset, length);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         // Voices that checkVoiceDone reports as finished add nothing to this block.
         if (!this.context.checkVoiceDone(entry, 1507764631)) {
            int position = offset;
            int remaining = length;

            while (true) {
               // The block part that fits inside the voice's current fadeTime window is written
               // whole, and the window is reduced by what was used, so the next block resumes
               // inside it.
               if (remaining <= 1965366209 * entry.fadeTime) {
                  this.writeSegment(entry, output, position, remaining, position + remaining, (byte) -62);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               // Otherwise only the window's worth is written, position and remaining move past
               // it, and renderVoice handles the boundary; the loop then goes on with whatever
               // fadeTime the entry now has.
               this.writeSegment(entry, output, position, 1965366209 * entry.fadeTime, position + remaining, (byte) -39);
               position += 1965366209 * entry.fadeTime;
               remaining -= entry.fadeTime * 1965366209;
               // A true result from renderVoice ends this voice's work for the block, leaving the
               // rest of the block untouched by it.
               if (this.context.renderVoice(entry, output, position, remaining, -551412811)) {
                  break;
               }
            }
         }
      }
   }

   @Override
   protected void mix(int[] output, int offset, int length) {
      try {
         this.buffer.mix(output, offset, length);
         for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
            if (!this.context.checkVoiceDone(entry, 170135381)) {
               int position = offset;
               int remaining = length;

               while (true) {
                  if (remaining <= 1965366209 * entry.fadeTime) {
                     this.writeSegment(entry, output, position, remaining, position + remaining, (byte) -29);
                     entry.fadeTime -= remaining * 723579969;
                     break;
                  }

                  this.writeSegment(entry, output, position, 1965366209 * entry.fadeTime, position + remaining, (byte) -60);
                  position += 1965366209 * entry.fadeTime;
                  remaining -= entry.fadeTime * 1965366209;
                  if (this.context.renderVoice(entry, output, position, remaining, -896686451)) {
                     break;
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.e(").append(')').toString());
      }
   }

   @Override
   protected void skip(int amount) {
      try {
         this.buffer.skip(amount);
         for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
            if (!this.context.checkVoiceDone(entry, 724893779)) {
               int remaining = amount;

               while (true) {
                  if (remaining <= entry.fadeTime * 1965366209) {
                     this.advanceSample(entry, remaining, -1660256078);
                     entry.fadeTime -= remaining * 723579969;
                     break;
                  }

                  this.advanceSample(entry, entry.fadeTime * 1965366209, -1604012040);
                  remaining -= 1965366209 * entry.fadeTime;
                  // Called with a null output at offset 0, since nothing is written while
                  // skipping.
                  if (this.context.renderVoice(entry, null, 0, remaining, -549826874)) {
                     break;
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.b(").append(')').toString());
      }
   }

   /**
    * Writes length samples of the voice's stream at offset. endOffset marks the end of the
    * caller's whole block, so a stream replaced midway can finish its fade across the rest of it.
    * The handshake argument throws IllegalStateException when it is 1 or more; every call in this
    * file passes a negative byte.
    */
   void writeSegment(ArchiveEntry entry, int[] output, int offset, int length, int endOffset, byte handshake) {
      try {
         // The restart path runs only for channels with bit value 4 in channelFlags and for
         // entries whose releasePosition reads negative; other voices fall straight through to the
         // plain mix at the end.
         if ((this.context.channelFlags[entry.channel * -871805427] & 4) != 0) {
            if (handshake >= 1) {
               throw new IllegalStateException();
            }
            if (-1371706223 * entry.releasePosition < 0) {
               if (handshake >= 1) {
                  throw new IllegalStateException();
               }
               // step is how far holdCounter advances per output sample, taken from the channel
               // frequency divided by the output rate.
               int step = this.context.channelFrequency[entry.channel * -871805427] / (-2011144979 * SoundMixer.sampleRate);

               while (true) {
                  // Samples left until holdCounter reaches 1048576, rounded up. For example, step
                  // 4096 and counter 0 give (1048575 + 4096) / 4096 = 256.
                  int sampleCount = (1048575 + step - entry.holdCounter * -366043199) / step;
                  // No restart falls inside this segment, so only the counter advances here; the
                  // loop exit leads to the final mix of the whole remaining length.
                  if (sampleCount > length) {
                     if (handshake >= 1) {
                        throw new IllegalStateException();
                     }
                     // The counter moves on by length times step, the same rate used in the
                     // sampleCount formula.
                     entry.holdCounter += length * step * 1703243841;
                     break;
                  }

                  // The current stream plays up to the restart point before it is swapped out.
                  entry.stream.mix(output, offset, sampleCount);
                  offset += sampleCount;
                  length -= sampleCount;
                  // Wraps the counter back below 1048576 while keeping the overshoot, so the next
                  // period is measured from the exact crossing.
                  entry.holdCounter += 1703243841 * (step * sampleCount - 1048576);
                  // The crossfade lasts one hundredth of the output rate, capped at 262144 / step,
                  // a quarter of the restart period. For example, step 4096 caps it at 64 samples.
                  int fadeSamples = -2011144979 * SoundMixer.sampleRate / 100;
                  int maxFade = 262144 / step;
                  if (maxFade < fadeSamples) {
                     if (handshake >= 1) {
                        throw new IllegalStateException();
                     }
                     fadeSamples = maxFade;
                  }

                  // A new stream is created on the same sample with the old rate and pan, while
                  // oldRef keeps the stream that is now fading out.
                  Mixer oldRef = entry.stream;
                  // With channelTuning 0 the new stream starts at the old volume, so there is no
                  // crossfade in level.
                  if (0 == this.context.channelTuning[entry.channel * -871805427]) {
                     entry.stream = Mixer.create(entry.sample, oldRef.getRate(), oldRef.getVolume(), oldRef.getPan());
                  } else {
                     // Otherwise the new stream starts silent and rises to the old volume over
                     // fadeSamples, while oldRef falls away over the same length.
                     entry.stream = Mixer.create(entry.sample, oldRef.getRate(), 0, oldRef.getPan());
                     boolean invertLeft = entry.texture.offsetsA[1720285145 * entry.note] < 0;
                     if (invertLeft) {
                        if (handshake >= 1) {
                           throw new IllegalStateException();
                        }
                        invertLeft = true;
                     } else {
                        invertLeft = false;
                     }

                     this.context.updateVoicePan(entry, invertLeft, 2128286841);
                     entry.stream.fadeTo(fadeSamples, oldRef.getVolume());
                  }

                  // A negative offsetsA entry for this note makes the new stream loop with count
                  // -1.
                  if (entry.texture.offsetsA[entry.note * 1720285145] < 0) {
                     if (handshake >= 1) {
                        throw new IllegalStateException();
                     }
                     entry.stream.setLoopCount(-1);
                  }

                  // The old stream mixes its fade across the rest of the caller's block (to
                  // endOffset), not just this segment.
                  oldRef.startFade(fadeSamples);
                  oldRef.mix(output, offset, endOffset - offset);
                  // A tail that is still playing goes to buffer, where its mix continues it
                  // in later blocks.
                  if (oldRef.isFading()) {
                     if (handshake >= 1) {
                        throw new IllegalStateException();
                     }
                     this.buffer.addListener(oldRef);
                  }
               }
            }
         }

         // Writes what is left of the segment with the current stream, which may be the one just
         // created.
         entry.stream.mix(output, offset, length);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.z(").append(')').toString());
      }
   }

   /**
    * Skips sampleCount samples of the voice, and on flagged channels restarts the sample exactly
    * as writeSegment would, only without a crossfade. The handshake argument throws
    * IllegalStateException when it is -1480292628 or more; every caller in this file passes a
    * smaller value.
    */
   void advanceSample(ArchiveEntry entry, int sampleCount, int handshake) {
      try {
         if (0 != (this.context.channelFlags[entry.channel * -871805427] & 4) && entry.releasePosition * -1371706223 < 0) {
            int basePitch = this.context.channelFrequency[entry.channel * -871805427];
            int step = basePitch / (-2011144979 * SoundMixer.sampleRate);
            // Samples until the counter next reaches 1048576, rounded up, as in writeSegment.
            int stepsToNext = (1048575 + step - -366043199 * entry.holdCounter) / step;
            // The new counter is the old one plus step times sampleCount, kept to 20 bits with
            // 0xFFFFF.
            entry.holdCounter = (step * sampleCount + entry.holdCounter * -366043199 & 0xFFFFF) * 1703243841;
            // A restart falls inside the skip, so the stream is rebuilt and only the samples since
            // the restart are skipped on it. For example, step 4096, counter 1040384 and
            // sampleCount 10 give stepsToNext 2 and a new counter of 32768, so 8 samples are
            // skipped.
            if (stepsToNext <= sampleCount) {
               if (handshake >= -1480292628) {
                  throw new IllegalStateException();
               }
               if (this.context.channelTuning[-871805427 * entry.channel] == 0) {
                  if (handshake >= -1480292628) {
                     throw new IllegalStateException();
                  }
                  entry.stream = Mixer.create(entry.sample, entry.stream.getRate(), entry.stream.getVolume(), entry.stream.getPan());
               } else {
                  entry.stream = Mixer.create(entry.sample, entry.stream.getRate(), 0, entry.stream.getPan());
                  boolean invertLeft = entry.texture.offsetsA[1720285145 * entry.note] < 0;
                  this.context.updateVoicePan(entry, invertLeft, 1940134269);
               }

               if (entry.texture.offsetsA[1720285145 * entry.note] < 0) {
                  if (handshake >= -1480292628) {
                     throw new IllegalStateException();
                  }
                  entry.stream.setLoopCount(-1);
               }

               // Counter divided by step gives the number of samples played since the restart
               // point.
               sampleCount = -366043199 * entry.holdCounter / step;
            }
         }

         entry.stream.skip(sampleCount);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.w(").append(')').toString());
      }
   }

   @Override
   protected AudioNode nextSource() {
      try {
         ArchiveEntry entry;
         do {
            entry = (ArchiveEntry) this.nodes.advanceCursor();
            if (entry == null) {
               return null;
            }
         } while (entry.stream == null);

         return entry.stream;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.i(").append(')').toString());
      }
   }

   /**
    * Same steps as advanceSample, without the handshake check or the exception wrapping.
    */
   void advanceStream(ArchiveEntry entry, int sampleCount) {
      if (0 != (this.context.channelFlags[entry.channel * -871805427] & 4) && entry.releasePosition * -1371706223 < 0) {
         int basePitch = this.context.channelFrequency[entry.channel * -871805427];
         int step = basePitch / (-2011144979 * SoundMixer.sampleRate);
         int stepsToNext = (1048575 + step - -366043199 * entry.holdCounter) / step;
         entry.holdCounter = (step * sampleCount + entry.holdCounter * -366043199 & 0xFFFFF) * 1703243841;
         if (stepsToNext <= sampleCount) {
            if (this.context.channelTuning[-871805427 * entry.channel] == 0) {
               entry.stream = Mixer.create(entry.sample, entry.stream.getRate(), entry.stream.getVolume(), entry.stream.getPan());
            } else {
               entry.stream = Mixer.create(entry.sample, entry.stream.getRate(), 0, entry.stream.getPan());
               boolean invertLeft = entry.texture.offsetsA[1720285145 * entry.note] < 0;
               this.context.updateVoicePan(entry, invertLeft, 1995778663);
            }

            if (entry.texture.offsetsA[1720285145 * entry.note] < 0) {
               entry.stream.setLoopCount(-1);
            }

            sampleCount = -366043199 * entry.holdCounter / step;
         }
      }

      entry.stream.skip(sampleCount);
   }

   @Override
   protected AudioNode headSource() {
      ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor();
      return null == entry ? null : (entry.stream != null ? entry.stream : this.nextSource());
   }

   @Override
   protected AudioNode leadSource() {
      ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor();
      return null == entry ? null : (entry.stream != null ? entry.stream : this.nextSource());
   }

   @Override
   protected void mixSamples(int[] output, int offset, int length) {
      this.buffer.mix(output, offset, length);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         if (!this.context.checkVoiceDone(entry, 1758272627)) {
            int position = offset;
            int remaining = length;

            while (true) {
               if (remaining <= 1965366209 * entry.fadeTime) {
                  this.writeSegment(entry, output, position, remaining, position + remaining, (byte) -4);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               this.writeSegment(entry, output, position, 1965366209 * entry.fadeTime, position + remaining, (byte) -120);
               position += 1965366209 * entry.fadeTime;
               remaining -= entry.fadeTime * 1965366209;
               if (this.context.renderVoice(entry, output, position, remaining, 1180837684)) {
                  break;
               }
            }
         }
      }
   }

   @Override
   protected void skipSamples(int amount) {
      this.buffer.skip(amount);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         if (!this.context.checkVoiceDone(entry, 719339229)) {
            int remaining = amount;

            while (true) {
               if (remaining <= entry.fadeTime * 1965366209) {
                  this.advanceSample(entry, remaining, -1697212990);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               this.advanceSample(entry, entry.fadeTime * 1965366209, -1924478698);
               remaining -= 1965366209 * entry.fadeTime;
               if (this.context.renderVoice(entry, null, 0, remaining, -102340008)) {
                  break;
               }
            }
         }
      }
   }

   @Override
   protected int getLevel() {
      try {
         return 0;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.x(").append(')').toString());
      }
   }

   @Override
   protected int getAmplitude() {
      return 0;
   }

   @Override
   protected void render(int[] output, int offset, int length) {
      this.buffer.mix(output, offset, length);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         if (!this.context.checkVoiceDone(entry, 1860904149)) {
            int position = offset;
            int remaining = length;

            while (true) {
               if (remaining <= 1965366209 * entry.fadeTime) {
                  this.writeSegment(entry, output, position, remaining, position + remaining, (byte) -54);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               this.writeSegment(entry, output, position, 1965366209 * entry.fadeTime, position + remaining, (byte) -93);
               position += 1965366209 * entry.fadeTime;
               remaining -= entry.fadeTime * 1965366209;
               if (this.context.renderVoice(entry, output, position, remaining, -2057977011)) {
                  break;
               }
            }
         }
      }
   }

   @Override
   protected void discard(int amount) {
      this.buffer.skip(amount);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         if (!this.context.checkVoiceDone(entry, 1580102918)) {
            int remaining = amount;

            while (true) {
               if (remaining <= entry.fadeTime * 1965366209) {
                  this.advanceSample(entry, remaining, -1494929399);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               this.advanceSample(entry, entry.fadeTime * 1965366209, -1736501577);
               remaining -= 1965366209 * entry.fadeTime;
               if (this.context.renderVoice(entry, null, 0, remaining, 936124112)) {
                  break;
               }
            }
         }
      }
   }

   /**
    * Same steps as advanceStream.
    */
   void advanceStreamAlt(ArchiveEntry entry, int sampleCount) {
      if (0 != (this.context.channelFlags[entry.channel * -871805427] & 4) && entry.releasePosition * -1371706223 < 0) {
         int basePitch = this.context.channelFrequency[entry.channel * -871805427];
         int step = basePitch / (-2011144979 * SoundMixer.sampleRate);
         int stepsToNext = (1048575 + step - -366043199 * entry.holdCounter) / step;
         entry.holdCounter = (step * sampleCount + entry.holdCounter * -366043199 & 0xFFFFF) * 1703243841;
         if (stepsToNext <= sampleCount) {
            if (this.context.channelTuning[-871805427 * entry.channel] == 0) {
               entry.stream = Mixer.create(entry.sample, entry.stream.getRate(), entry.stream.getVolume(), entry.stream.getPan());
            } else {
               entry.stream = Mixer.create(entry.sample, entry.stream.getRate(), 0, entry.stream.getPan());
               boolean invertLeft = entry.texture.offsetsA[1720285145 * entry.note] < 0;
               this.context.updateVoicePan(entry, invertLeft, 1917449328);
            }

            if (entry.texture.offsetsA[1720285145 * entry.note] < 0) {
               entry.stream.setLoopCount(-1);
            }

            sampleCount = -366043199 * entry.holdCounter / step;
         }
      }

      entry.stream.skip(sampleCount);
   }

   @Override
   protected void advance(int amount) {
      this.buffer.skip(amount);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         if (!this.context.checkVoiceDone(entry, 1909844220)) {
            int remaining = amount;

            while (true) {
               if (remaining <= entry.fadeTime * 1965366209) {
                  this.advanceSample(entry, remaining, -1917005731);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               this.advanceSample(entry, entry.fadeTime * 1965366209, -1606660822);
               remaining -= 1965366209 * entry.fadeTime;
               if (this.context.renderVoice(entry, null, 0, remaining, -1623196598)) {
                  break;
               }
            }
         }
      }
   }

   @Override
   protected int getLoudness() {
      return 0;
   }

   @Override
   protected AudioNode initialSource() {
      ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor();
      return null == entry ? null : (entry.stream != null ? entry.stream : this.nextSource());
   }

   @Override
   protected void fill(int[] output, int offset, int length) {
      this.buffer.mix(output, offset, length);
      for (ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor(); entry != null; entry = (ArchiveEntry) this.nodes.advanceCursor()) {
         if (!this.context.checkVoiceDone(entry, 1196250586)) {
            int position = offset;
            int remaining = length;

            while (true) {
               if (remaining <= 1965366209 * entry.fadeTime) {
                  this.writeSegment(entry, output, position, remaining, position + remaining, (byte) -56);
                  entry.fadeTime -= remaining * 723579969;
                  break;
               }

               this.writeSegment(entry, output, position, 1965366209 * entry.fadeTime, position + remaining, (byte) -117);
               position += 1965366209 * entry.fadeTime;
               remaining -= entry.fadeTime * 1965366209;
               if (this.context.renderVoice(entry, output, position, remaining, -1325090029)) {
                  break;
               }
            }
         }
      }
   }

   @Override
   protected AudioNode successorSource() {
      ArchiveEntry entry;
      do {
         entry = (ArchiveEntry) this.nodes.advanceCursor();
         if (entry == null) {
            return null;
         }
      } while (entry.stream == null);

      return entry.stream;
   }

   /**
    * Has the shape of writeSegment, without the handshake check and with its own constants in the
    * counter, fade-length and table-index steps.
    */
   void writeLooped(ArchiveEntry entry, int[] output, int offset, int length, int endOffset) {
      if ((this.context.channelFlags[entry.channel * -871805427] & 4) != 0 && -1371706223 * entry.releasePosition < 0) {
         int basePitch = this.context.channelFrequency[entry.channel * -871805427];
         int step = basePitch / (35265895 * SoundMixer.sampleRate);

         while (true) {
            int sampleCount = (-1819101467 + step - entry.holdCounter * 177574634) / step;
            if (sampleCount > length) {
               entry.holdCounter += length * step * -241071899;
               break;
            }

            entry.stream.mix(output, offset, sampleCount);
            offset += sampleCount;
            length -= sampleCount;
            entry.holdCounter += 1703243841 * (step * sampleCount - -723962603);
            int fadeSamples = -1866063459 * SoundMixer.sampleRate / 49065352;
            int maxFade = -2101677224 / step;
            if (maxFade < fadeSamples) {
               fadeSamples = maxFade;
            }

            Mixer oldRef = entry.stream;
            if (0 == this.context.channelTuning[entry.channel * 1060866556]) {
               entry.stream = Mixer.create(entry.sample, oldRef.getRate(), oldRef.getVolume(), oldRef.getPan());
            } else {
               entry.stream = Mixer.create(entry.sample, oldRef.getRate(), 0, oldRef.getPan());
               boolean invertLeft = entry.texture.offsetsA[entry.note * 95262015] < 0;
               this.context.updateVoicePan(entry, invertLeft, 2085326376);
               entry.stream.fadeTo(fadeSamples, oldRef.getVolume());
            }

            if (entry.texture.offsetsA[entry.note * -1869107832] < 0) {
               entry.stream.setLoopCount(-1);
            }

            oldRef.startFade(fadeSamples);
            oldRef.mix(output, offset, endOffset - offset);
            if (oldRef.isFading()) {
               this.buffer.addListener(oldRef);
            }
         }
      }

      entry.stream.mix(output, offset, length);
   }

   /**
    * Same steps as writeSegment, without the handshake check or the exception wrapping.
    */
   void writeWrapped(ArchiveEntry entry, int[] output, int offset, int length, int endOffset) {
      if ((this.context.channelFlags[entry.channel * -871805427] & 4) != 0 && -1371706223 * entry.releasePosition < 0) {
         int basePitch = this.context.channelFrequency[entry.channel * -871805427];
         int step = basePitch / (-2011144979 * SoundMixer.sampleRate);

         while (true) {
            int sampleCount = (1048575 + step - entry.holdCounter * -366043199) / step;
            if (sampleCount > length) {
               entry.holdCounter += length * step * 1703243841;
               break;
            }

            entry.stream.mix(output, offset, sampleCount);
            offset += sampleCount;
            length -= sampleCount;
            entry.holdCounter += 1703243841 * (step * sampleCount - 1048576);
            int fadeSamples = -2011144979 * SoundMixer.sampleRate / 100;
            int maxFade = 262144 / step;
            if (maxFade < fadeSamples) {
               fadeSamples = maxFade;
            }

            Mixer oldRef = entry.stream;
            if (0 == this.context.channelTuning[-871805427 * entry.channel]) {
               entry.stream = Mixer.create(entry.sample, oldRef.getRate(), oldRef.getVolume(), oldRef.getPan());
            } else {
               entry.stream = Mixer.create(entry.sample, oldRef.getRate(), 0, oldRef.getPan());
               boolean invertLeft = entry.texture.offsetsA[1720285145 * entry.note] < 0;
               this.context.updateVoicePan(entry, invertLeft, 1944058488);
               entry.stream.fadeTo(fadeSamples, oldRef.getVolume());
            }

            if (entry.texture.offsetsA[entry.note * 1720285145] < 0) {
               entry.stream.setLoopCount(-1);
            }

            oldRef.startFade(fadeSamples);
            oldRef.mix(output, offset, endOffset - offset);
            if (oldRef.isFading()) {
               this.buffer.addListener(oldRef);
            }
         }
      }

      entry.stream.mix(output, offset, length);
   }

   /**
    * Same steps as writeSegment, without the handshake check or the exception wrapping.
    */
   void writeRepeated(ArchiveEntry entry, int[] output, int offset, int length, int endOffset) {
      if ((this.context.channelFlags[entry.channel * -871805427] & 4) != 0 && -1371706223 * entry.releasePosition < 0) {
         int basePitch = this.context.channelFrequency[entry.channel * -871805427];
         int step = basePitch / (-2011144979 * SoundMixer.sampleRate);

         while (true) {
            int sampleCount = (1048575 + step - entry.holdCounter * -366043199) / step;
            if (sampleCount > length) {
               entry.holdCounter += length * step * 1703243841;
               break;
            }

            entry.stream.mix(output, offset, sampleCount);
            offset += sampleCount;
            length -= sampleCount;
            entry.holdCounter += 1703243841 * (step * sampleCount - 1048576);
            int fadeSamples = -2011144979 * SoundMixer.sampleRate / 100;
            int maxFade = 262144 / step;
            if (maxFade < fadeSamples) {
               fadeSamples = maxFade;
            }

            Mixer oldRef = entry.stream;
            if (0 == this.context.channelTuning[-871805427 * entry.channel]) {
               entry.stream = Mixer.create(entry.sample, oldRef.getRate(), oldRef.getVolume(), oldRef.getPan());
            } else {
               entry.stream = Mixer.create(entry.sample, oldRef.getRate(), 0, oldRef.getPan());
               boolean invertLeft = entry.texture.offsetsA[1720285145 * entry.note] < 0;
               this.context.updateVoicePan(entry, invertLeft, 2120324842);
               entry.stream.fadeTo(fadeSamples, oldRef.getVolume());
            }

            if (entry.texture.offsetsA[entry.note * 1720285145] < 0) {
               entry.stream.setLoopCount(-1);
            }

            oldRef.startFade(fadeSamples);
            oldRef.mix(output, offset, endOffset - offset);
            if (oldRef.isFading()) {
               this.buffer.addListener(oldRef);
            }
         }
      }

      entry.stream.mix(output, offset, length);
   }

   @Override
   protected AudioNode topSource() {
      ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor();
      return null == entry ? null : (entry.stream != null ? entry.stream : this.nextSource());
   }

   @Override
   protected AudioNode frontSource() {
      ArchiveEntry entry = (ArchiveEntry) this.nodes.pollCursor();
      return null == entry ? null : (entry.stream != null ? entry.stream : this.nextSource());
   }

   /**
    * Sends a 4-byte packet on the shared CacheRegistry2 connection: one id byte, then a 24-bit
    * zero. An I/O failure drops the connection instead of propagating.
    */
   public static void sendHandshake(boolean useOHandshake, int signature) {
      try {
         // With no connection there is nothing to send; the call returns, unless signature is
         // -205588724 or less, in which case it throws.
         if (null == CacheRegistry2.connection) {
            if (signature <= -205588724) {
               throw new IllegalStateException();
            }
            return;
         }

         try {
            PacketBuffer buffer = new PacketBuffer(4);
            int handshakeId;
            // The flag picks id 2 when true and id 3 when false.
            if (useOHandshake) {
               if (signature <= -205588724) {
                  throw new IllegalStateException();
               }
               handshakeId = 2;
            } else {
               handshakeId = 3;
            }
            buffer.writeByte(handshakeId, 1207464562);
            // 24-bit zero value
            buffer.write24(0, -2014469866);
            
            // Send the packet
            CacheRegistry2.connection.write(buffer.data, 0, 4, (byte) -112);
         } catch (IOException e) {
            // Closing is best effort; any exception from close is ignored so the cleanup below
            // still runs.
            try {
               CacheRegistry2.connection.close(1775992211);
            } catch (Exception ignore) {
            }
            
            // Counts the failure and clears the connection, so later calls return early until a
            // new connection is set.
            CacheRegistry2.errorCount += 1713887089;
            CacheRegistry2.connection = null;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("hz.z(").append(')').toString());
      }
   }
}
