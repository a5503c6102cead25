/**
 * Three identical ways to take a node out of its ring: the neighbours are joined to each other and
 * the node's own links are cleared. A null prev marks an unlinked node, so a repeated call does
 * nothing.
 */
public class LinkNode extends BaseCodec {

   public void unlink() {
      if (prev == null) {
         return;
      }

      prev.next = next;
      next.prev = prev;
      next = null;
      prev = null;
   }

   public void removeSelf() {
      if (prev == null) {
         return;
      }

      prev.next = next;
      next.prev = prev;
      next = null;
      prev = null;
   }

   protected LinkNode() {
      try {
         return;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hk.<init>(" + ')');
      }
   }

   public void detach() {
      if (prev == null) {
         return;
      }

      prev.next = next;
      next.prev = prev;
      next = null;
      prev = null;
   }
}
