/**
 * Item container (inventory, bank, equipment): item ids and counts by slot, kept in a node table
 * by container id. Also holds the archive factory and a few shared UI statics.
 */
public class CacheEntry2 extends BaseCodec {
    /** Item containers by container id. */
    static NodeHashTable table = new NodeHashTable(32);
    /** Checkbox sprite shown when a checked box is hovered (options radio button 6). */
    static ChannelBuffer checkedHoverSprite;

    /**
     * A new container has one empty slot: id -1 with quantity 0.
     */
    int[] ids = new int[] { -1 };
    int[] quantities = new int[] { 0 };

    CacheEntry2() {
    }

    /**
     * Opens archive id with its disk stores (when a disk cache is open) and registers it with the
     * update-server client.
     */
    static Archive2 createArchive(int id, boolean releaseGroups, boolean releaseFiles, boolean prefetchAll, byte guard) {
        SectorStore store = null;
        // Without an open dat2 or an idx file for this id the store stays null, so an id at or
        // past the table length is still opened, only without disk storage.
        if (CacheFiles.dataFile != null && CacheStores.cryptoTables != null && id < CacheStores.cryptoTables.length) {
            store = new SectorStore(id, CacheFiles.dataFile, CacheStores.cryptoTables[id], 1000000);
        }
        SectorStore reference = null;
        if (CacheFiles.dataFile != null && CacheFiles.masterIndex != null) {
            // Every archive gets the idx255 store, where its own index is kept, under id 255.
            reference = new SectorStore(255, CacheFiles.dataFile, CacheFiles.masterIndex, 1000000);
        }
        // Either store may be null here.
        return new Archive2(store, reference, id, releaseGroups, releaseFiles, prefetchAll);
    }

    /**
     * Friend or ignore list changed: interfaces listening for friend-list changes run again.
     */
    static void onListsChanged(int guard) {
        client.friendCycle = client.cycle * 181352847 * 2069027511;
    }
}
