public class ArchiveEntry extends BaseCodec {
   public static final int TYPE_CODE = 66;
   int countM;
   CacheTextRef textRef;
   int fieldF;
   int fieldU;
   int fieldR;
   int fieldZ;
   int fieldI;
   int fieldQ;
   int fieldE;
   int fieldP;
   int fieldB;
   int fieldN;
   int fieldK;
   int fieldG;
   int fieldT;
   static final int HEADER_SIZE = 16;
   Frame2 frame;
   Buffer buffer;
   int fieldY;
   int fieldJ;
   static final int BUFFER_SIZE = 14;
   int fieldX;
   TextureSet textureSet;

   /**
    * Drops the four object references. The int fields keep their values. releaseRefs, dropRefs and
    * clearRefsChecked do the same.
    */
   void clearRefs() {
      textureSet = null;
      textRef = null;
      frame = null;
      buffer = null;
   }

   void clearRefsChecked(byte b) {
      try {
         textureSet = null;
         textRef = null;
         frame = null;
         buffer = null;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hn.z(" + ')');
      }
   }

   ArchiveEntry() {
      super();
   }

   void releaseRefs() {
      textureSet = null;
      textRef = null;
      frame = null;
      buffer = null;
   }

   void dropRefs() {
      textureSet = null;
      textRef = null;
      frame = null;
      buffer = null;
   }

   /**
    * The group id is resolved by name before the file id, which is looked up within that group.
    * tag is not read.
    */
   public static void loadArchiveEntry(ResourceArchive archive, String groupName, String fileName, int level, boolean flag, byte tag) {
      try {
         int groupId = archive.getGroupIdFromName(groupName, -744232208);
         SlotScheduler.configure(archive, groupId, archive.getFileIdByName(groupId, fileName, -981702486), level, flag, (short)-16201);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hn.z(" + ')');
      }
   }
}
