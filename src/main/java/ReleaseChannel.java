/**
 * Defines four named release channels, each holding a name and an integer kept in multiplied form,
 * and maps an id back to its channel. forIdValue and forIdOrNull both scan the channels in the
 * order BUILDLIVE, RC, LIVE, WIP and return the first whose read-back value matches the id, or
 * null. queueMessage appends one entry to parallel static arrays on the client class and advances
 * the shared counter that indexes them.
 */
@ObfuscatedName("id")
public class ReleaseChannel {

   @ObfuscatedName("u")
   public final String name;
   @ObfuscatedName("z")
   static final ReleaseChannel LIVE = new ReleaseChannel("LIVE", 0);
   @ObfuscatedName("w")
   static final ReleaseChannel BUILDLIVE = new ReleaseChannel("BUILDLIVE", 3);
   @ObfuscatedName("f")
   static int[] lookupTable;
   @ObfuscatedName("s")
   static final ReleaseChannel RC = new ReleaseChannel("RC", 1);
   @ObfuscatedName("l")
   static final ReleaseChannel WIP;
   @ObfuscatedName("q")
   final int value;
   @ObfuscatedName("c")
   public static int count;
   @ObfuscatedName("fs")
   static ChannelBuffer[] slots;


   static {
      // Runs after the field initializers above it, so WIP is created last. The lookups build
      // their arrays at call time and see all four channels.
      WIP = new ReleaseChannel("WIP", 2);
   }

   public static ReleaseChannel forIdValue(int idValue) {
      // A fresh array is built on each call; an id that matches no channel gives null, not an
      // exception.
      ReleaseChannel[] channels = new ReleaseChannel[]{BUILDLIVE, RC, LIVE, WIP};

      for(int i = 0; i < channels.length; ++i) {
         ReleaseChannel channel = channels[i];
         if(idValue == channel.value * -2135504665) {
            return channel;
         }
      }

      return null;
   }

   ReleaseChannel(String name, int value) {
      try {
         this.name = name;
         // Stored multiplied; both lookups compare ids against value times -2135504665.
         this.value = 1383189207 * value;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "id.<init>(" + ')');
      }
   }

   public static ReleaseChannel forIdOrNull(int idValue) {
      // Same scan and same result as forIdValue.
      ReleaseChannel[] channels = new ReleaseChannel[]{BUILDLIVE, RC, LIVE, WIP};
      for(int i = 0; i < channels.length; ++i) {
         ReleaseChannel channel = channels[i];
         if(idValue == channel.value * -2135504665) {
            return channel;
         }
      }
      return null;
   }

   // Adds an entry to the client's queue, which holds at most 500 entries
   @ObfuscatedName("ik")
   static final void queueMessage(String text, String target, int type, int id, int param1, int param2, boolean flag, byte check) {
      try {
         // While disabled, the entry is dropped and no array or counter changes.
         if(client.queueDisabled) {
            if(check == 8) {
               throw new IllegalStateException();
            }

         } else {
            // When the queue is already full, the entry is also dropped silently.
            if(-1800746037 * client.menuOptionCount < 500) {
               if(check == 8) {
                  throw new IllegalStateException();
               }

               // All seven arrays use the counter as read before it changes, so one entry sits at
               // the same index in each array.
               client.optionActions[-1800746037 * client.menuOptionCount] = text;
               client.optionTargets[-1800746037 * client.menuOptionCount] = target;
               client.optionOpcodes[client.menuOptionCount * -1800746037] = type;
               client.optionIdentifiers[client.menuOptionCount * -1800746037] = id;
               client.optionParamsX[client.menuOptionCount * -1800746037] = param1;
               client.optionParamsY[client.menuOptionCount * -1800746037] = param2;
               client.optionPriorities[client.menuOptionCount * -1800746037] = flag;
               // The counter changes last, after every array holds its value for this entry.
               client.menuOptionCount -= 1877704221;
            }

         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "id.ik(" + ')');
      }
   }
}
