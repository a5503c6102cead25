/**
 * A client string variable definition (config group 15): whether the variable is saved with the
 * preferences. The statics hold the config archives and the frame-time ring index.
 */
public class ConfigDefinition extends ChainedNode {
    /** Config archive the definitions are read from. */
    static ResourceArchive archive;
    /** Second archive handed over together with the config archive. */
    static ResourceArchive modelArchive;
    /** Decoded definitions by id. */
    static LruCache cache = new LruCache(64);
    /** Slot of the 32-entry frame-time ring, stored as index * -627435029 (read 1654146755). */
    static int frameIndex;

    /** True when the variable is written to the preferences file. */
    boolean persistent = false;

    ConfigDefinition() {
    }

    /** Sets the config archive and the archive that goes with it. */
    static void setArchives(ResourceArchive configArchive, ResourceArchive secondArchive, int guard) {
        archive = configArchive;
        modelArchive = secondArchive;
        // Along with the two archives, the number of files in group 3 of the config archive is
        // stored, encoded, into CachedConfig.count.
        CachedConfig.count = configArchive.fileCount(3, 0) * 767975869;
    }

    /** Reads opcodes until 0; opcode 2 marks the variable persistent and carries no data. */
    void decode(PacketBuffer buffer) {
        // The loop ends only on a 0 opcode, so a definition with no settings is the single byte 0
        // and keeps persistent false.
        while (true) {
            int opcode = buffer.readUnsignedByte(-1305309307);
            if (opcode == 0) {
                return;
            }
            if (opcode == 2) {
                this.persistent = true;
            }
        }
    }

    /** The cached definition of string variable id, read on first use (a default when absent). */
    static ConfigDefinition loadConfig(int id) {
        // The cache is checked first, so repeated calls for one id return the same object until
        // the 64-entry LruCache drops it.
        ConfigDefinition definition = (ConfigDefinition) cache.get(id);
        if (definition == null) {
            // Group 15 of the config archive holds these definitions, and the file id is the
            // variable id.
            byte[] data = archive.getFile(15, id, 1960138263);
            definition = new ConfigDefinition();
            // A missing file still yields a definition with default fields, and that default is
            // cached too, so the archive is not asked again for that id.
            if (data != null) {
                definition.decode(new PacketBuffer(data));
            }
            cache.put(definition, id);
        }
        return definition;
    }
}
