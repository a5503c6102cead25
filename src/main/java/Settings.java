/*
 * Holds a settings record (two flags, a revision byte, an ordered id-to-value map, a label and a
 * locked flag) and converts it to and from a byte layout in PacketBuffer. The buffer constructor
 * reads fields according to a leading version byte, and each encode method writes the same order:
 * version, enabled, visible, revision, entry count, id/value int pairs, label, locked.
 * loadFromCache and loadFromStore read the whole preference file and parse it, keeping default
 * Settings on any failure. save and saveBackup write ObjectDef.settings through serialize.
 * findLevel and clearSlot are static helpers over the widget registry and cache tables.
 */
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Settings {

    /**
     * Given the same starting value by both constructors; it is read and written as a single byte.
     */
    int revision;

    boolean visible;

    /**
     * Null until a buffer of version 5 or later supplies it; encoders write an empty string in its
     * place.
     */
    String label;

    boolean enabled;

    static final int DEFAULT_ID = 1007;

    public static final int VERSION = 56;

    boolean locked;

    /**
     * Insertion-ordered map from id to value, written out in that order. If an id repeats on read,
     * the later value replaces the earlier one but the entry keeps its first position.
     */
    LinkedHashMap entries;

    /**
     * Its product with -344414119 is both the highest version the buffer constructor accepts and
     * the version byte that serialize and encodeCompact write.
     */
    static int seed;

    static {
        seed = -569852042;
    }

    static final int FLAG_COUNT = 4;

    static int lastSlot;

    static final int TYPE_PAIR = 2;

    static final int MAX_ENTRIES = 54;

    static final int LIMIT = 10;

    /**
     * A null buffer, null data, or a version byte outside the accepted range skips parsing
     * entirely, keeps the defaults and calls setup(true).
     */
    Settings(PacketBuffer buf) {
        try {
            this.revision = 804129185;
            this.label = null;
            this.locked = false;
            this.entries = new LinkedHashMap();
            if (buf != null && buf.data != null) {
                int version = buf.readUnsignedByte(861168275);
                if (version < 0 || version > seed * -344414119) {
                    setup(true, -519437393);
                    return;
                }
                // enabled is read at every accepted version and only ever set true here, so any
                // byte other than 1 leaves it false.
                if (buf.readUnsignedByte(-1352727416) == 1) {
                    this.enabled = true;
                }
                if (version > 1) {
                    this.visible = buf.readUnsignedByte(1609936118) == 1;
                }
                // The revision byte, present from version 4, comes before the entry list, present
                // from version 3, which matches the order the encoders write.
                if (version > 3) {
                    this.revision = buf.readUnsignedByte(723783800) * 804129185;
                }
                if (version > 2) {
                    // The count is one unsigned byte, and each entry is two big-endian ints, id
                    // then value.
                    int amount = buf.readUnsignedByte(564719620);
                    int index = 0;
                    while (true) {
                        if (index >= amount) {
                            break;
                        }
                        int id = buf.readIntBE(300519100);
                        int value = buf.readIntBE(2104982832);
                        this.entries.put(id, value);
                        ++index;
                    }
                }
                if (version > 4) {
                    this.label = buf.readString2();
                }
                if (version > 5) {
                    // The locked flag is the last field and is read only from version 6 on.
                    this.locked = buf.readBoolean(0);
                }
            } else {
                setup(true, 1967681561);
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("bx.<init>(").append(')').toString());
        }
    }

    void setHidden(boolean flag) {
    }

    /**
     * Writes the full layout behind a version byte derived from seed, so a buffer made here parses
     * with every field present.
     */
    PacketBuffer encode() {
        PacketBuffer buf = new PacketBuffer(100);
        buf.writeByte(seed * -1375413451, 1280331671);
        buf.writeByte(this.enabled ? 1 : 0, 2106875003);
        buf.writeByte(this.visible ? 1 : 0, 1546960268);
        buf.writeByte(this.revision * -514581919, 1088577520);
        buf.writeByte(this.entries.size(), 1724812128);
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            buf.writeInt(((Integer)entry.getKey()).intValue(), -1476209225);
            buf.writeInt(((Integer)entry.getValue()).intValue(), -1932847729);
        }
        buf.writeString(this.label != null ? this.label : "", -1863131341);
        buf.writeBoolean(this.locked);
        return buf;
    }

    /**
     * Writes encode's layout with token checks. A token of 2116959308 or more throws as soon as a
     * flag is set, an entry exists or a label is present, and the exception is rethrown through
     * wrapError. save and saveBackup use this method.
     */
    PacketBuffer serialize(int token) {
        try {
            PacketBuffer buf = new PacketBuffer(100);
            buf.writeByte(seed * -344414119, 400647033);
            int enabledFlag;
            if (this.enabled) {
                if (token >= 2116959308) {
                    throw new IllegalStateException();
                }
                enabledFlag = 1;
            } else {
                enabledFlag = 0;
            }
            buf.writeByte(enabledFlag, 1329538917);
            int visibleFlag;
            if (this.visible) {
                if (token >= 2116959308) {
                    throw new IllegalStateException();
                }
                visibleFlag = 1;
            } else {
                visibleFlag = 0;
            }
            buf.writeByte(visibleFlag, 538905345);
            buf.writeByte(this.revision * -514581919, 1712936286);
            buf.writeByte(this.entries.size(), 1828571727);
            Iterator iterator = this.entries.entrySet().iterator();
            while (iterator.hasNext()) {
                if (token >= 2116959308) {
                    throw new IllegalStateException();
                }
                Map.Entry entry = (Map.Entry)iterator.next();
                buf.writeInt(((Integer)entry.getKey()).intValue(), -2002240982);
                buf.writeInt(((Integer)entry.getValue()).intValue(), -1846272492);
            }
            String text;
            if (this.label != null) {
                if (token >= 2116959308) {
                    throw new IllegalStateException();
                }
                text = this.label;
            } else {
                text = "";
            }
            buf.writeString(text, -1052096417);
            buf.writeBoolean(this.locked);
            return buf;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("bx.w(").append(')').toString());
        }
    }

    /**
     * Writes the same field sequence as encode, differing only in the constants applied to the
     * version and revision bytes and in the buffer capacity.
     */
    PacketBuffer encodeAlternate() {
        PacketBuffer buf = new PacketBuffer(-405591934);
        buf.writeByte(seed * -575957035, 326919720);
        buf.writeByte(this.enabled ? 1 : 0, 1217197092);
        buf.writeByte(this.visible ? 1 : 0, 1907303797);
        buf.writeByte(this.revision * 708720346, 89865845);
        buf.writeByte(this.entries.size(), 504762764);
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            buf.writeInt(((Integer)entry.getKey()).intValue(), -2088251594);
            buf.writeInt(((Integer)entry.getValue()).intValue(), -1647943352);
        }
        buf.writeString(this.label != null ? this.label : "", 1587827628);
        buf.writeBoolean(this.locked);
        return buf;
    }

    void setLocked(boolean flag) {
    }

    /**
     * Starts from the same defaults as the buffer constructor, then calls setup(true). The load
     * methods fall back on this object when reading fails.
     */
    Settings() {
        try {
            this.revision = 804129185;
            this.label = null;
            this.locked = false;
            this.entries = new LinkedHashMap();
            this.setup(true, 1739738727);
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("bx.<init>(").append(')').toString());
        }
    }

    /**
     * Writes the same field sequence as encode, differing only in the constants applied to the
     * version and revision bytes.
     */
    PacketBuffer encodeFull() {
        PacketBuffer buf = new PacketBuffer(100);
        buf.writeByte(seed * 633335476, 1848221573);
        buf.writeByte(this.enabled ? 1 : 0, 2083047866);
        buf.writeByte(this.visible ? 1 : 0, 996559840);
        buf.writeByte(this.revision * 1078458429, 1485762811);
        buf.writeByte(this.entries.size(), 875953977);
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            buf.writeInt(((Integer)entry.getKey()).intValue(), -2141956055);
            buf.writeInt(((Integer)entry.getValue()).intValue(), -1758295826);
        }
        buf.writeString(this.label != null ? this.label : "", 730374290);
        buf.writeBoolean(this.locked);
        return buf;
    }

    void setup(boolean flag, int token) {
    }

    void setEnabled(boolean flag) {
    }

    /**
     * Reads the preference file named by RouteFinder.sharedTable.storageName in full and parses
     * it. The loop repeats because readAdvance may return fewer bytes than asked. A -1 before the
     * buffer fills throws, which, like any other failure, leaves the default Settings created at
     * the start.
     */
    static Settings loadFromCache() {
        RandomAccessFileStore fileStore = null;
        Settings settings = new Settings();
        try {
            int read;
            fileStore = PreferenceStore.openPreferences("", RouteFinder.sharedTable.storageName, false, -60887145);
            byte[] buffer = new byte[(int)fileStore.getLength(-118288196)];
            for (int totalRead = 0; totalRead < buffer.length; totalRead += read) {
                read = fileStore.readAdvance(buffer, totalRead, buffer.length - totalRead, -704433687);
                if (read == -1) {
                    throw new IOException();
                }
            }
            // settings is replaced only after the whole file has been read, so a partial read
            // never yields a half-parsed object.
            settings = new Settings(new PacketBuffer(buffer));
        }
        catch (Exception ignored) {
        }
        // Closing sits in its own try so the store is released even after a failed read, and a
        // close error is ignored.
        try {
            if (null != fileStore) {
                fileStore.closeQuietly(746943081);
            }
        }
        catch (Exception ignored) {
        }
        return settings;
    }

    /**
     * Produces the same bytes as serialize, without its token checks.
     */
    PacketBuffer encodeCompact() {
        PacketBuffer buf = new PacketBuffer(100);
        buf.writeByte(seed * -344414119, 275754507);
        buf.writeByte(this.enabled ? 1 : 0, 934301876);
        buf.writeByte(this.visible ? 1 : 0, 563821497);
        buf.writeByte(this.revision * -514581919, 1711740421);
        buf.writeByte(this.entries.size(), 1172933915);
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            buf.writeInt(((Integer)entry.getKey()).intValue(), -1783457869);
            buf.writeInt(((Integer)entry.getValue()).intValue(), -1912727670);
        }
        buf.writeString(this.label != null ? this.label : "", -1569973057);
        buf.writeBoolean(this.locked);
        return buf;
    }

    /**
     * Writes the same field sequence as encode, differing only in the constants applied to the
     * version and revision bytes and in the buffer capacity.
     */
    PacketBuffer encodeWide() {
        PacketBuffer buf = new PacketBuffer(1166959884);
        buf.writeByte(seed * 1468344882, 925887072);
        buf.writeByte(this.enabled ? 1 : 0, 689834612);
        buf.writeByte(this.visible ? 1 : 0, 716642344);
        buf.writeByte(this.revision * -1852392843, 1667042017);
        buf.writeByte(this.entries.size(), 2144258271);
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            buf.writeInt(((Integer)entry.getKey()).intValue(), -2048846394);
            buf.writeInt(((Integer)entry.getValue()).intValue(), -1538124313);
        }
        buf.writeString(this.label != null ? this.label : "", 657599897);
        buf.writeBoolean(this.locked);
        return buf;
    }

    /**
     * Performs loadFromCache's steps on the same preference file.
     */
    static Settings loadFromStore() {
        RandomAccessFileStore fileStore = null;
        Settings settings = new Settings();
        try {
            int read;
            fileStore = PreferenceStore.openPreferences("", RouteFinder.sharedTable.storageName, false, 634501311);
            byte[] buffer = new byte[(int)fileStore.getLength(-1875146678)];
            for (int totalRead = 0; totalRead < buffer.length; totalRead += read) {
                read = fileStore.readAdvance(buffer, totalRead, buffer.length - totalRead, -1233543330);
                if (read == -1) {
                    throw new IOException();
                }
            }
            settings = new Settings(new PacketBuffer(buffer));
        }
        catch (Exception ignored) {
        }
        try {
            if (null != fileStore) {
                fileStore.closeQuietly(746943081);
            }
        }
        catch (Exception ignored) {
        }
        return settings;
    }

    /**
     * Serializes ObjectDef.settings into the preference file opened for writing. Errors from
     * opening, serializing or writing are ignored, and the store is closed afterwards whenever it
     * was opened.
     */
    static void save() {
        RandomAccessFileStore fileStore = null;
        try {
            fileStore = PreferenceStore.openPreferences("", RouteFinder.sharedTable.storageName, true, 721873014);
            PacketBuffer buf = ObjectDef.settings.serialize(-117748451);
            // Only the bytes up to the buffer's position are written, not the buffer's whole
            // capacity.
            fileStore.writeBoundedChecked(buf.data, 0, buf.position * 1093285509, 524732821);
        }
        catch (Exception ignored) {
        }
        try {
            if (null != fileStore) {
                fileStore.closeStream(true, (byte)-70);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Performs save's steps with the same file and data.
     */
    static void saveBackup() {
        RandomAccessFileStore fileStore = null;
        try {
            fileStore = PreferenceStore.openPreferences("", RouteFinder.sharedTable.storageName, true, -2112181588);
            PacketBuffer buf = ObjectDef.settings.serialize(-1858997598);
            fileStore.writeBoundedChecked(buf.data, 0, buf.position * 1093285509, 1461545582);
        }
        catch (Exception ignored) {
        }
        try {
            if (null != fileStore) {
                fileStore.closeStream(true, (byte)-57);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Finds id in WidgetRegistry.nodeCache and returns the hash of the link before it. The result
     * is -1 when id is absent or when its previous link is the root sentinel. On those -1 paths, a
     * token at or below -1961233435 throws instead.
     */
    static int findLevel(int id, int token) {
        try {
            BrowserLink entry = (BrowserLink)WidgetRegistry.nodeCache.findNode(id);
            if (null == entry) {
                if (token <= -1961233435) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            if (entry.prevLink == WidgetRegistry.rootNode.sentinel) {
                if (token <= -1961233435) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            return ((BrowserLink)entry.prevLink).hash * -216410853;
        }
        catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("bx.i(").append(')').toString());
        }
    }

    /**
     * Clears cache data for one slot. -1 and slots whose GzipDecoder flag is unset are ignored.
     * Otherwise it clears the index store's group files, nulls each model in
     * CacheIndex.models[index] whose kind does not read as 2, and then clears the flag. If the row
     * is already null, it returns before the flag is cleared, so the flag stays set.
     */
    public static void clearSlot(int index, int token) {
        try {
            if (-1 == index) {
                if (token != -179570605) {
                    throw new IllegalStateException();
                }
                return;
            }
            if (!GzipDecoder.flags[index]) {
                if (token != -179570605) {
                    throw new IllegalStateException();
                }
                return;
            }
            ModelDefinition.indexStore.clearGroupFiles(index, (byte) 0);
            if (CacheIndex.models[index] == null) {
                if (token != -179570605) {
                    throw new IllegalStateException();
                }
                return;
            }
            boolean empty = true;
            for (int j = 0; j < CacheIndex.models[index].length; ++j) {
                if (null == CacheIndex.models[index][j]) continue;
                // Any non-null entry with a token other than -179570605 throws here, before the
                // kind test.
                if (token != -179570605) {
                    throw new IllegalStateException();
                }
                if (CacheIndex.models[index][j].kindCode * -2005948083 != 2) {
                    if (token != -179570605) {
                        return;
                    }
                    CacheIndex.models[index][j] = null;
                    continue;
                }
                // A kind-2 entry is kept and marks the row as still in use.
                empty = false;
            }
            // The row is dropped only when nothing of kind 2 remains. For example, [kind 1, null]
            // becomes null, while [kind 1, kind 2] keeps only its second entry.
            if (empty) {
                CacheIndex.models[index] = null;
            }
            GzipDecoder.flags[index] = false;
        }
        catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("bx.u(").append(')').toString());
        }
    }
}
