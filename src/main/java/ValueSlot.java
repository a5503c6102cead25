/**
 * Holds a single object reference alongside a tag that is passed up to TaggedNode. Every object
 * accessor returns that same reference, and all three boolean checks report false.
 */
public class ValueSlot extends TaggedNode {
   Object value;

   @Override
   Object getSlot() {
      return this.value;
   }

   @Override
   Object getValue() {
      return this.value;
   }

   @Override
   Object takeValue() {
      return this.value;
   }

   @Override
   boolean isLinked() {
      return false;
   }

   @Override
   Object getOwner() {
      return this.value;
   }

   @Override
   Object getKey() {
      return this.value;
   }

   ValueSlot(Object value, int tag) {
      super(tag);
      this.value = value;
   }

   @Override
   boolean isHeld() {
      return false;
   }

   @Override
   boolean isDetached() {
      return false;
   }
}
