/**
 * Submits an npc to the scene renderer for a draw cycle and stores the archives used for model
 * data. processMovement drops unavailable or removed npcs and decides low detail. It then turns
 * fine coordinates into tile coordinates and adds the npc either as an attached-model entity with
 * bounds or as a plain entity. init stores the four archives in shared static fields and sizes
 * CacheIndex.models and GzipDecoder.flags from the index archive's group slot count.
 */
public class CacheUtil {

    static int pendingLoad;
    final static int STATE_TWO = 2;
    final static int STATE_ONE = 1;
    final static int STATE_THREE = 3;
    final static int STATE_ZERO = 0;
    static int[] counters;

    static void processMovement(Npc npc, boolean interpolate, int hidden) {
        if (npc != null) {
            // An npc failing checkAvailable with 5, or marked removed, is not drawn at all.
            if (!npc.checkAvailable((byte) 5) || npc.removed) {
                return;
            }
            npc.lowDetail = false;
            // In crowded areas an idle npc is drawn in low detail
            if ((client.crowdLimitEnabled && PlayerSync.activeCount * -1161097351 > 50
                    || PlayerSync.activeCount * -1161097351 > 200) && interpolate
                    && npc.lastIndex * -1027122581 == npc.weight * 78044413) {
                npc.lowDetail = true;
            }
            // Shifting right by 7 divides by 128 fine units per tile, so fine 6464 gives tile 50.
            int x = -353812825 * npc.index >> 7;
            int z = npc.minLevel * -135314995 >> 7;
            // Npcs outside the 104 by 104 tile grid are skipped without being drawn.
            if (x >= 0 && x < 104 && z >= 0 && z < 104) {
                long uid = RsaKeys.packKey(0, 0, 0, false, npc.listIndex * -2042887495, 1942133853);
                // The attached model applies from its start cycle inclusive to its end cycle
                // exclusive. Returning after addAttachedEntity keeps the npc from also being added
                // as a plain entity.
                if (npc.attachedModel != null && client.cycle * 181352847 >= npc.attachedStartCycle * -1490301437 && 181352847
                        * client.cycle < 1922127141 * npc.attachedEndCycle) {
                    npc.lowDetail = false;
                    npc.height = TileArea.interpolateHeight(npc.index * -353812825, npc.minLevel * -135314995, -1440413395
                            * ScriptCommands.loginFlags, -771189830) * -519112121;
                    npc.lastRenderCycle = client.cycle * -1533194773;
                    MapRegion.renderer.addAttachedEntity(ScriptCommands.loginFlags * -1440413395, npc.index * -353812825, npc.minLevel * -135314995
                            , npc.height * 2078576503, 60, npc, npc.countB * 1566108753, uid, npc.minX * 668730737,
                            npc.minY * 293985015, npc.maxX * -1873032529, npc.maxY * -1295532419);
                    return;
                }
                // An npc standing in the centre of a tile is added only once per draw cycle
                if ((npc.index * -353812825 & 127) == 64 && (npc.minLevel * -135314995 & 127) == 64) {
                    if (client.animationCycle * -1388927477 == client.tileDrawCycles[x][z]) {
                        return;
                    }
                    // Records the cycle, so later centred npcs on this tile return early in the
                    // same cycle.
                    client.tileDrawCycles[x][z] = client.animationCycle * -1388927477;
                }
                npc.height = TileArea.interpolateHeight(npc.index * -353812825, npc.minLevel * -135314995, -1440413395
                        * ScriptCommands.loginFlags, 1019769393) * -519112121;
                npc.lastRenderCycle = -1533194773 * client.cycle;
                MapRegion.renderer.addEntity(-1440413395 * ScriptCommands.loginFlags, npc.index * -353812825, npc.minLevel * -135314995,
                        npc.height * 2078576503, 60, npc, npc.countB * 1566108753, uid, npc.rotates);
            }
        }
    }

    /**
     * Ignores its argument and always returns 11.
     */
    static int getLimit(int unused) {
        return 11;
    }

    public static void init(ResourceArchive indexStore, ResourceArchive dataStore, ResourceArchive resourceStore, ResourceArchive
            extraStore, short hidden) {
        ModelDefinition.indexStore = indexStore;
        ModelDefinition.dataStore = dataStore;
        RequestWorker.resourceStore = resourceStore;
        ModelDefinition.extraStore = extraStore;
        // One outer slot per group; the inner arrays start out null.
        CacheIndex.models = new ModelDefinition[ModelDefinition.indexStore.groupSlotCount(252467795)][];
        GzipDecoder.flags = new boolean[ModelDefinition.indexStore.groupSlotCount(105248180)];
    }

    CacheUtil() {
        // Throwing here means the class is used only through its static members.
        throw new Error();
    }
}
