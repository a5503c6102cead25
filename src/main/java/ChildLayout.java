/**
 * Lays out the children of a container component inside its scrollable area.
 */
public class ChildLayout {
    /**
     * Positions and sizes every child of parent: the components of the group whose parent is
     * parent, then the children created by scripts. The children fill the scroll area (or the
     * container itself when it does not scroll); containers among them lay out their own
     * children in turn.
     */
    static void layoutChildren(ModelDefinition[] group, ModelDefinition parent, boolean force, int guard) {
        // The parent id, the area width and the area height are decoded once and passed to both
        // updateEntities calls.
        int parentId = parent.keySalt * 231011067;
        // A non-zero scroll width wins; 0 means the container does not scroll, so its own width is
        // used: scroll width 0 with width 200 gives 200. Height follows the same rule.
        int width = parent.levelA * 1861756091 != 0 ? parent.levelA * 1861756091 : parent.countA * -454161677;
        int height = parent.levelB * 1343437837 != 0 ? parent.levelB * 1343437837 : parent.shadeA * -2010186681;
        // Group components go first, then script-created ones, all against the same area; a null
        // list is skipped.
        if (group != null) {
            Base64Codec.updateEntities(group, parentId, width, height, force, (byte) 0);
        }
        if (parent.childModels != null) {
            Base64Codec.updateEntities(parent.childModels, parentId, width, height, force, (byte) 0);
        }
    }
}
