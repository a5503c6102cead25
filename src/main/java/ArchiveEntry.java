/**
 * One sounding note of the music synthesizer (a voice): its channel, key, pitch glide, vibrato
 * and envelope state, and the stream that plays its sample.
 */
public class ArchiveEntry extends BaseCodec {
   public static final int TYPE_CODE = 66;
   /** Channel, stored times -161042235 (read with -871805427). */
   int channel;
   /** Key, stored times 1241356393 (read with 1720285145). */
   int note;
   int volume;
   int pan;
   int pitchOffset;
   int portamento;
   int portamentoRange;
   int vibratoTime;
   int vibratoPhase;
   int decay;
   int volumeEnvelopePosition;
   int volumeEnvelopeIndex;
   /** Negative while the note is held; from the release on it counts the release time. */
   int releasePosition;
   int releaseEnvelopeIndex;
   int keyGroup;
   /** Frames left in the current render step, or the fade length when it ends. */
   int fadeTime;
   /** Restart phase (20-bit fraction) of a sample retriggered on every channel cycle. */
   int holdCounter;
   static final int HEADER_SIZE = 16;
   static final int BUFFER_SIZE = 14;
   /** The patch that started the note. */
   TextureSet texture;
   /** The envelope and vibrato settings of the note's key range. */
   VoiceRegion region;
   /** The raw sample played. */
   DataSlice sample;
   /** The PCM stream playing the sample. */
   Mixer stream;

   /**
    * Drops the four object references. The int fields keep their values. releaseRefs, dropRefs and
    * clearRefsChecked do the same.
    */
   void clearRefs() {
      texture = null;
      region = null;
      sample = null;
      stream = null;
   }

   void clearRefsChecked(byte b) {
      try {
         texture = null;
         region = null;
         sample = null;
         stream = null;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hn.z(" + ')');
      }
   }

   ArchiveEntry() {
      super();
   }

   /**
    * Takes the finished voice out of the output's active list.
    */
   void resetState() {
      unlink();
   }

   void releaseRefs() {
      texture = null;
      region = null;
      sample = null;
      stream = null;
   }

   void dropRefs() {
      texture = null;
      region = null;
      sample = null;
      stream = null;
   }

   /**
    * The group id is resolved by name before the file id, which is looked up within that group.
    * tag is not read.
    */
   public static void loadArchiveEntry(ResourceArchive archive, String groupName, String fileName, int level, boolean flag, byte tag) {
      try {
         int groupId = archive.getGroupId(groupName, -744232208);
         SlotScheduler.configure(archive, groupId, archive.getFileId(groupId, fileName, -981702486), level, flag, (short)-16201);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hn.z(" + ')');
      }
   }
}
