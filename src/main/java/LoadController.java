/**
 * Stages a music change and drives it to playback through static fields shared with other classes.
 * The setLoadParams variants store the archive in ComparatorByOrder.archive, two numbers later
 * passed to MidiStream.load in pendingMode and pendingIndex, the volume in
 * RecordComparator.scratchValue, the restart flag in forceReload and the fade step in
 * NameComparator.sortCount; the reset variants write the same fields with no archive. update,
 * called each cycle, fades the current track out and then polls tryLoadTwo. tryLoadTwo loads the
 * sequence, prepares it with loader.loadSequence and starts it. The queueLoad methods only resolve
 * names and pass them to CacheEntry.initConfig.
 */
public class LoadController {
   static final int RETRY_LIMIT = 7;
   public static ResourceArchive primaryArchive;
   public static Synthesizer loader;
   public static int state = 0;
   static int pendingMode;
   static int pendingIndex;
   static boolean forceReload;
   public static ResourceArchive secondaryArchive;

   /**
    * Stops everything in the loader and drops the staged archive; state gets the same value that
    * the setLoadParams variants write.
    */
   public static void resetAll() {
      loader.resetAll((byte)18);
      state = 738362019;
      ComparatorByOrder.archive = null;
   }

   /**
    * Clears the staged request: no archive, no volume and no restart. The argument goes only into
    * the fade step NameComparator.sortCount, through the multiplier shown.
    */
   public static void resetForIndex(int index) {
      state = 738362019;
      ComparatorByOrder.archive = null;
      pendingMode = 114699919;
      LoadController.pendingIndex = -1711615755;
      RecordComparator.scratchValue = 0;
      forceReload = false;
      NameComparator.sortCount = index * 1216200439;
   }

   /**
    * Same as resetForIndex, except for the constants written to pendingMode and pendingIndex and
    * the multiplier applied to the argument.
    */
   public static void resetForSize(int size) {
      state = 738362019;
      ComparatorByOrder.archive = null;
      pendingMode = 1157734947;
      LoadController.pendingIndex = 1169247895;
      RecordComparator.scratchValue = 0;
      forceReload = false;
      NameComparator.sortCount = size * 969021839;
   }

   LoadController() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hm.<init>(" + ')');
      }
   }

   /**
    * Only stages a request; nothing is loaded here. update and the tryLoad methods read these
    * fields later, each through its own multiplier.
    */
   public static void setLoadParams(int flags, ResourceArchive archive, int mode, int size, int limit, boolean force) {
      state = 738362019;
      ComparatorByOrder.archive = archive;
      pendingMode = mode * -114699919;
      LoadController.pendingIndex = size * 1711615755;
      RecordComparator.scratchValue = limit * -933080809;
      LoadController.forceReload = force;
      NameComparator.sortCount = 1216200439 * flags;
   }

   /**
    * Looks up the group id first, because the file lookup needs it. Both ids and the other
    * arguments then go to CacheEntry.initConfig.
    */
   public static void queueLoadFirst(int index, ResourceArchive archive, String groupName, String fileName, int flags, boolean force) {
      int groupId = archive.getGroupId(groupName, 100053588);
      CacheEntry.initConfig(
         index, archive, groupId, archive.getFileId(groupId, fileName, -981702486), flags, force, (byte)105
      );
   }

   /**
    * Same lookup as queueLoadFirst; only the final byte passed to CacheEntry.initConfig differs.
    */
   public static void queueLoadSecond(int index, ResourceArchive archive, String groupName, String fileName, int flags, boolean force) {
      int groupId = archive.getGroupId(groupName, 563490679);
      CacheEntry.initConfig(
         index, archive, groupId, archive.getFileId(groupId, fileName, -981702486), flags, force, (byte)97
      );
   }

   /**
    * Same lookup as queueLoadFirst, with another final byte for CacheEntry.initConfig.
    */
   public static void queueLoadThird(int index, ResourceArchive archive, String groupName, String fileName, int flags, boolean force) {
      int groupId = archive.getGroupId(groupName, -2082503898);
      CacheEntry.initConfig(
         index, archive, groupId, archive.getFileId(groupId, fileName, -981702486), flags, force, (byte)37
      );
   }

   /**
    * The flags field gets a fixed value rather than one from an argument.
    */
   public static void setLoadParamsShort(ResourceArchive archive, int mode, int size, int limit, boolean force) {
      state = 738362019;
      ComparatorByOrder.archive = archive;
      pendingMode = -114699919 * mode;
      LoadController.pendingIndex = 1711615755 * size;
      RecordComparator.scratchValue = -933080809 * limit;
      LoadController.forceReload = force;
      NameComparator.sortCount = -1342992272;
   }

   /**
    * Clears the request like resetForIndex, but writes other constants to pendingMode and
    * pendingIndex and uses another multiplier for the fade step.
    */
   public static void resetState(int value) {
      state = 738362019;
      ComparatorByOrder.archive = null;
      pendingMode = 865473688;
      LoadController.pendingIndex = 1065426411;
      RecordComparator.scratchValue = 0;
      forceReload = false;
      NameComparator.sortCount = value * 505147024;
   }

   /**
    * Meant to be called repeatedly. CacheSetup.pendingSequence and Context.mapCache persist between calls, so a
    * false return keeps partial work for the next attempt. Any Exception, checked ones included,
    * is printed, the loader is reset, and all pending state is dropped, so a failed load is not
    * retried.
    */
   public static boolean tryLoadOne() {
      try {
         // Works only while state reads as the loading step; with no request, or one still fading
         // out in update, the call returns false here.
         if (2 != 687030539 * state) {
            return false;
         } else {
            if (null == CacheSetup.pendingSequence) {
               // Loaded once per request; on later calls the sequence kept in
               // CacheSetup.pendingSequence is reused.
               CacheSetup.pendingSequence = MidiStream.load(ComparatorByOrder.archive, pendingMode * 1666633617, pendingIndex * -1011833693);
               // Null means the sequence is not available yet. State is left unchanged, so the
               // next call tries again.
               if (null == CacheSetup.pendingSequence) {
                  return false;
               }
            }

            // Created once per request and kept until the request ends, so every loadSequence call
            // for this request gets the same reader.
            if (Context.mapCache == null) {
               Context.mapCache = new ArchiveReader(primaryArchive, secondaryArchive);
            }

            // loadSequence receives the sequence, the main cache, the reader and the output rate
            // 22050. A false result means it is not ready yet, and the whole step runs again on
            // the next call.
            if (!loader.loadSequence(CacheSetup.pendingSequence, CacheSetup.mainCache, Context.mapCache, 22050, 358368994)) {
               return false;
            } else {
               // Runs only after loadSequence succeeds: the loader releases what it held, the
               // master volume is set from the staged value, and then the sequence starts with
               // forceReload passed through.
               loader.releaseAll(-2141970857);
               loader.setMasterVolume(RecordComparator.scratchValue * -298322265, 1022412408);
               loader.startPlayback(CacheSetup.pendingSequence, forceReload, 2075230732);
               // Clearing state and the three shared fields ends the request. Later calls return
               // false at the first check until a new request is staged.
               state = 0;
               CacheSetup.pendingSequence = null;
               Context.mapCache = null;
               ComparatorByOrder.archive = null;
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         loader.resetAll((byte)5);
         state = 0;
         CacheSetup.pendingSequence = null;
         Context.mapCache = null;
         ComparatorByOrder.archive = null;
         return false;
      }
   }

   /**
    * Same steps as tryLoadOne; update polls this copy.
    */
   public static boolean tryLoadTwo() {
      try {
         if (2 != 687030539 * state) {
            return false;
         } else {
            if (null == CacheSetup.pendingSequence) {
               CacheSetup.pendingSequence = MidiStream.load(ComparatorByOrder.archive, pendingMode * 1666633617, pendingIndex * -1011833693);
               if (null == CacheSetup.pendingSequence) {
                  return false;
               }
            }

            if (Context.mapCache == null) {
               Context.mapCache = new ArchiveReader(primaryArchive, secondaryArchive);
            }

            if (!loader.loadSequence(CacheSetup.pendingSequence, CacheSetup.mainCache, Context.mapCache, 22050, 1928399219)) {
               return false;
            } else {
               loader.releaseAll(-2137933267);
               loader.setMasterVolume(RecordComparator.scratchValue * -298322265, 1476168338);
               loader.startPlayback(CacheSetup.pendingSequence, forceReload, 1598630019);
               state = 0;
               CacheSetup.pendingSequence = null;
               Context.mapCache = null;
               ComparatorByOrder.archive = null;
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         loader.resetAll((byte)9);
         state = 0;
         CacheSetup.pendingSequence = null;
         Context.mapCache = null;
         ComparatorByOrder.archive = null;
         return false;
      }
   }

   /**
    * Same steps as tryLoadOne; only the extra int arguments passed to the loader and the reset
    * byte differ.
    */
   public static boolean tryLoadThree() {
      try {
         if (2 != 687030539 * state) {
            return false;
         } else {
            if (null == CacheSetup.pendingSequence) {
               CacheSetup.pendingSequence = MidiStream.load(ComparatorByOrder.archive, pendingMode * 1666633617, pendingIndex * -1011833693);
               if (null == CacheSetup.pendingSequence) {
                  return false;
               }
            }

            if (Context.mapCache == null) {
               Context.mapCache = new ArchiveReader(primaryArchive, secondaryArchive);
            }

            if (!loader.loadSequence(CacheSetup.pendingSequence, CacheSetup.mainCache, Context.mapCache, 22050, -1404772167)) {
               return false;
            } else {
               loader.releaseAll(-2132188264);
               loader.setMasterVolume(RecordComparator.scratchValue * -298322265, 1506285613);
               loader.startPlayback(CacheSetup.pendingSequence, forceReload, -953362552);
               state = 0;
               CacheSetup.pendingSequence = null;
               Context.mapCache = null;
               ComparatorByOrder.archive = null;
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         loader.resetAll((byte)105);
         state = 0;
         CacheSetup.pendingSequence = null;
         Context.mapCache = null;
         ComparatorByOrder.archive = null;
         return false;
      }
   }

   /**
    * Same steps as tryLoadOne, with other extra arguments for the loader calls.
    */
   public static boolean tryLoadFour() {
      try {
         if (2 != 687030539 * state) {
            return false;
         } else {
            if (null == CacheSetup.pendingSequence) {
               CacheSetup.pendingSequence = MidiStream.load(ComparatorByOrder.archive, pendingMode * 1666633617, pendingIndex * -1011833693);
               if (null == CacheSetup.pendingSequence) {
                  return false;
               }
            }

            if (Context.mapCache == null) {
               Context.mapCache = new ArchiveReader(primaryArchive, secondaryArchive);
            }

            if (!loader.loadSequence(CacheSetup.pendingSequence, CacheSetup.mainCache, Context.mapCache, 22050, -460117936)) {
               return false;
            } else {
               loader.releaseAll(-2075570434);
               loader.setMasterVolume(RecordComparator.scratchValue * -298322265, 1984880682);
               loader.startPlayback(CacheSetup.pendingSequence, forceReload, 1438079692);
               state = 0;
               CacheSetup.pendingSequence = null;
               Context.mapCache = null;
               ComparatorByOrder.archive = null;
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         loader.resetAll((byte)98);
         state = 0;
         CacheSetup.pendingSequence = null;
         Context.mapCache = null;
         ComparatorByOrder.archive = null;
         return false;
      }
   }

   /**
    * Identical to setLoadParamsShort, including the same fixed fade step.
    */
   public static void setLoadParamsAlt(ResourceArchive archive, int mode, int size, int limit, boolean force) {
      state = 738362019;
      ComparatorByOrder.archive = archive;
      pendingMode = -114699919 * mode;
      LoadController.pendingIndex = 1711615755 * size;
      RecordComparator.scratchValue = -933080809 * limit;
      LoadController.forceReload = force;
      NameComparator.sortCount = -1342992272;
   }

   /**
    * Same steps as tryLoadOne, with its own extra loader arguments.
    */
   public static boolean tryLoadFive() {
      try {
         if (2 != 687030539 * state) {
            return false;
         } else {
            if (null == CacheSetup.pendingSequence) {
               CacheSetup.pendingSequence = MidiStream.load(ComparatorByOrder.archive, pendingMode * 1666633617, pendingIndex * -1011833693);
               if (null == CacheSetup.pendingSequence) {
                  return false;
               }
            }

            if (Context.mapCache == null) {
               Context.mapCache = new ArchiveReader(primaryArchive, secondaryArchive);
            }

            if (!loader.loadSequence(CacheSetup.pendingSequence, CacheSetup.mainCache, Context.mapCache, 22050, 1930602261)) {
               return false;
            } else {
               loader.releaseAll(-2136650490);
               loader.setMasterVolume(RecordComparator.scratchValue * -298322265, 908664664);
               loader.startPlayback(CacheSetup.pendingSequence, forceReload, -1890609192);
               state = 0;
               CacheSetup.pendingSequence = null;
               Context.mapCache = null;
               ComparatorByOrder.archive = null;
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         loader.resetAll((byte)72);
         state = 0;
         CacheSetup.pendingSequence = null;
         Context.mapCache = null;
         ComparatorByOrder.archive = null;
         return false;
      }
   }

   /**
    * Music step, run once per client cycle. A staged change (state 1) first fades the playing
    * track out by NameComparator.sortCount volume units per cycle (0 cuts it at once); the
    * silent track is then dropped and, when an archive is staged, state 2 hands over to
    * tryLoadTwo, which is polled here until the new track starts. With no archive staged the
    * music simply stops (state 0).
    */
   public static void update() {
      // There is nothing to drive until the loader has been created.
      if (loader == null) {
         return;
      }
      if (1 == 687030539 * state) {
         // The fade step for each call comes from the staged value. If it is not positive, or
         // channel 0 is no longer playing, the fade is skipped and the track is cut at once.
         int step = NameComparator.sortCount * 2122998471;
         if (step > 0 && loader.isPlaying(0)) {
            // Example: a volume of 200 with a step of 50 gives 150, which is set, and the method
            // returns to continue on the next call. With a volume of 40 the result would be -10,
            // so the fade ends and the code below runs.
            int volume = loader.getVolumeAlt(0) - step;
            if (volume > 0) {
               loader.setMasterVolume(volume, 0);
               return;
            }
         }
         loader.resetAll((byte)0);
         loader.setMasterVolume(0, 0);
         // With an archive still staged, state moves on toward the load step; without one, state
         // becomes 0 and the music stays stopped.
         state = null == ComparatorByOrder.archive ? 0 : 1476724038;
      }
      // A separate check rather than an else, so the call that finishes the fade already polls the
      // load when state now reads as 2.
      if (2 == 687030539 * state) {
         tryLoadTwo();
      }
   }
}
