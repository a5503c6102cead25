/**
 * Where the group of the component being dragged is drawn: the x offset of its parent, taken
 * when the group is skipped in the normal pass (the y offset is SortedList.draggedOffsetY).
 */
public class DragState {
    /** Parent x offset, stored as x * 2126616257. */
    static int offsetX;
}
