/**
 * Holds a shared static ChannelBuffer slot and two static constants of 8; constructing an instance
 * always throws an Error.
 */
public class Constants {
   static ChannelBuffer sharedCache;
   static final int PADDING = 8;
   static final int MARGIN = 8;

   Constants() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("ip.<init>(").append(')').toString());
      }
   }
}
