/**
 * Moves the map view to the local player's position and then refreshes it. The position adds
 * Camera.baseX and client.baseY to player fields shifted right by 7, and nothing happens while
 * MapView.instance is null.
 */
public class RenderHelper {

   public static final int SIZE = 171;


   /**
    * Always fails: the thrown Error is not a RuntimeException, so it escapes the catch.
    */
   RenderHelper() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "js.<init>(" + ')');
      }
   }

   static void sendUpdate(int check) {
      try {
         if(MapView.instance != null) {
            if (check != 1245904188) {
               throw new IllegalStateException();
            }

            MapView.instance.jumpToPosition(ScriptCommands.loginFlags * -1440413395,     701830261  * Camera.baseX + (ComparatorByOrder.localPlayer.index * -353812825 >> 7),  2118745709 * client.baseY + (ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7),
                     false, -2147350367);
            MapView.instance.refresh(400054201);
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "js.fe(" + ')');
      }
   }
}
