/**
 * Node with forward and backward links and a stamp field. removeNode and unlinkNode run the same
 * steps: when prevLink is set, they join the two neighbours and clear both links, so a second call
 * does nothing. A set prevLink needs a set nextLink.
 */
public class ChainedNode extends BaseCodec {
   public ChainedNode nextLink;
   long stamp;
   public ChainedNode prevLink;

   public void removeNode() {
      if(this.prevLink != null) {
         this.prevLink.nextLink = this.nextLink;
         this.nextLink.prevLink = this.prevLink;
         this.nextLink = null;
         this.prevLink = null;
      }

   }

   protected ChainedNode() {
      try {
         ;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gw.<init>(" + ')');
      }
   }

   public void unlinkNode() {
      if(this.prevLink != null) {
         this.prevLink.nextLink = this.nextLink;
         this.nextLink.prevLink = this.prevLink;
         this.nextLink = null;
         this.prevLink = null;
      }

   }
}
