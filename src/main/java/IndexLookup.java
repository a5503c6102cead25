/**
 * Texture source of the 3-D rasterizer (implemented by ProgressTracker): texel arrays, average
 * colours and transparency flags by texture id.
 */
public interface IndexLookup {
   int[] takeSlotDataChecked(int slot, int check);

   boolean checkSlot(int key);

   boolean isSlotDirty(int key, byte guard);

   boolean checkState(int index, int check);

   int getSlotValue(int key);

   int[] takeSlotData(int key);

   int getSlotValueAlt(int key);

   int[] takeSlotDataAlt(int key);

   int getSlotValueB(int key);

   int getSlotValueC(int key);

   int getSlotValueD(int key);

   boolean isSlotReady2(int key);

   boolean isSlotFlagged(int key);

   int getSlotScale(int slot, int check);

   boolean isStateA(int key);

   boolean isStateB(int key);

   boolean isStateC(int key);
}
