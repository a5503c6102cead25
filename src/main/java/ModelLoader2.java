/**
 * Decodes a packed, palette-indexed image file from a ResourceArchive into static staging arrays,
 * then builds Bitmap, ClippedSpriteRenderer or ChannelBuffer results from that staged data.
 * decodeModels and its two copies fill count, the per-entry offset, width, height and pixel
 * arrays, the palette in SpritePalette.colors, and two header values in TextUtils.sequence and
 * seed. The builders read only these statics, so a decode must run before each build. Each Bitmap
 * or renderer builder sets every staged array to null once it is done, so one decode feeds one
 * build, and a second build without a new decode meets null arrays.
 */
public class ModelLoader2 {
    /**
     * Second header short read by decodeModels, stored as that short times a constant; builders
     * multiply it by another constant to set maxHeight.
     */
    static int seed;
    /**
     * Per-entry height, one unsigned short each from the file's trailing table; with widths it
     * sets the length of each pixelData entry.
     */
    static int[] heights;
    /**
     * Per-entry width, read from the trailing table before the heights; it is also the row stride
     * when column-ordered pixels are placed.
     */
    static int[] widths;
    /**
     * One palette-index byte array per entry, width times height long, always stored in row order
     * once decoded.
     */
    static byte[][] pixelData;
    /**
     * Entry count from the file's last two bytes, stored times a constant; every staged array is
     * sized, and every loop bounded, by 438437561 * count.
     */
    static int count;

    /**
     * Turns the group and file names into archive ids, then uses loadModelData, so it returns null
     * in the same cases.
     */
    public static Bitmap loadModel(ResourceArchive archive, String group, String name) {
        int id = archive.getGroupId(group, 142541576);
        return ModelLoader2.loadModelData(archive, id, archive.getFileId(id, name, -981702486));
    }

    /**
     * Returns null when StreamHelper.loadBytes reports failure. buildRegionArray gets only a
     * constant, so its result comes from static state set before it runs.
     */
    static ChannelBuffer[] findModelsFirst(ResourceArchive archive, int group, int file) {
        if (!StreamHelper.loadBytes(archive, group, file, 89021551)) {
            return null;
        }
        return RegionLoader2.buildRegionArray(1815375076);
    }

    /**
     * Same steps as findModelsFirst, with different constant arguments.
     */
    static ChannelBuffer[] findModelsSecond(ResourceArchive archive, int group, int file) {
        if (!StreamHelper.loadBytes(archive, group, file, -481045446)) {
            return null;
        }
        return RegionLoader2.buildRegionArray(2127261479);
    }

    /**
     * Same steps as findModelsFirst, with different constant arguments.
     */
    static ChannelBuffer[] findModelsThird(ResourceArchive archive, int group, int file) {
        if (!StreamHelper.loadBytes(archive, group, file, 765269407)) {
            return null;
        }
        return RegionLoader2.buildRegionArray(1955752788);
    }

    /**
     * Same steps as findModelsFirst, with different constant arguments.
     */
    static ChannelBuffer[] findModelsFourth(ResourceArchive archive, int group, int file) {
        if (!StreamHelper.loadBytes(archive, group, file, -1491371656)) {
            return null;
        }
        return RegionLoader2.buildRegionArray(1942552751);
    }

    /**
     * Reads a file by a single id, decodes it into the staged arrays and snapshots them; it
     * returns null only when readFile gives null.
     */
    public static ChannelBuffer loadSingleModel(ResourceArchive archive, int file) {
        byte[] data = archive.readFile(file, 1624361121);
        boolean loaded;
        if (data == null) {
            loaded = false;
        } else {
            ModelLoader2.decodeModels(data);
            loaded = true;
        }
        if (!loaded) {
            return null;
        }
        // snapshotCacheState gets only a constant, so its result depends on the arrays
        // decodeModels has just filled.
        return TextUtils.snapshotCacheState(1854952280);
    }

    /**
     * Returns null if loadBytes fails; otherwise SpanTree.createTexture builds the Bitmap from
     * state set outside this method.
     */
    public static Bitmap loadModelData(ResourceArchive archive, int group, int file) {
        if (!StreamHelper.loadBytes(archive, group, file, 862759855)) {
            return null;
        }
        return SpanTree.createTexture(-342269724);
    }

    /**
     * Checks the entry through the index archive, then takes the raw bytes from the data archive
     * and hands them to the renderer with all six staged arrays.
     */
    public static ClippedSpriteRenderer loadArchive(ResourceArchive index, ResourceArchive data, int group, int file) {
        if (!StreamHelper.loadBytes(index, group, file, 681893678)) {
            return null;
        }
        // If raw is null the method returns null and the staged arrays stay set, so a later build
        // can still use them.
        byte[] raw = data.getFile(group, file, 43755803);
        ClippedSpriteRenderer appl;
        if (raw == null) {
            appl = null;
        } else {
            // Argument order matters: x offsets, y offsets, widths, heights, palette, pixels, all
            // read from the statics before they are cleared below.
            appl = new ClippedSpriteRenderer(raw, TimestampComparator.scratchBuffer, SpriteYOffsets.offsets, widths, heights, SpritePalette.colors, pixelData);
            // Clearing all six statics here means a later build cannot reuse this entry's data
            // without a new decode.
            TimestampComparator.scratchBuffer = null;
            SpriteYOffsets.offsets = null;
            widths = null;
            heights = null;
            SpritePalette.colors = null;
            pixelData = null;
        }
        return appl;
    }

    /**
     * Same steps as loadArchive, with different constant arguments.
     */
    public static ClippedSpriteRenderer loadArchiveAlt(ResourceArchive index, ResourceArchive data, int group, int file) {
        if (!StreamHelper.loadBytes(index, group, file, 1080750952)) {
            return null;
        }
        byte[] raw = data.getFile(group, file, 709254395);
        ClippedSpriteRenderer appl;
        if (raw == null) {
            appl = null;
        } else {
            appl = new ClippedSpriteRenderer(raw, TimestampComparator.scratchBuffer, SpriteYOffsets.offsets, widths, heights, SpritePalette.colors, pixelData);
            TimestampComparator.scratchBuffer = null;
            SpriteYOffsets.offsets = null;
            widths = null;
            heights = null;
            SpritePalette.colors = null;
            pixelData = null;
        }
        return appl;
    }

    /**
     * Decodes the file straight into the staged arrays; it returns false only when getFile gives
     * null, so true shows the bytes were found, not that they held usable entries.
     */
    static boolean verifyBytes(ResourceArchive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 65196364);
        if (data == null) {
            return false;
        }
        ModelLoader2.decodeModels(data);
        return true;
    }

    /**
     * Resolves the names to ids and lets TileGrid.loadSpriteArray do the load and build.
     */
    public static ChannelBuffer[] loadModelsByName(ResourceArchive archive, String group, String name) {
        int id = archive.getGroupId(group, -1610420361);
        return TileGrid.loadSpriteArray(archive, id, archive.getFileId(id, name, -981702486), -1109661569);
    }

    /**
     * Same as loadModelsByName, with a different constant argument.
     */
    public static ChannelBuffer[] loadModelsByNameAlt(ResourceArchive archive, String group, String name) {
        int id = archive.getGroupId(group, -1308993837);
        return TileGrid.loadSpriteArray(archive, id, archive.getFileId(id, name, -981702486), 869084672);
    }

    /**
     * Builds one Bitmap from entry 0 of the staged data. It needs at least one decoded entry:
     * empty arrays throw ArrayIndexOutOfBoundsException on [0], and cleared ones throw
     * NullPointerException.
     */
    static Bitmap buildFirstModelData() {
        Bitmap out = new Bitmap();
        // maxWidth and maxHeight come from the two header shorts, rescaled through constants, and
        // are the same for every entry.
        out.maxWidth = TextUtils.sequence * -259078735;
        out.maxHeight = seed * -2036603219;
        out.offsetX = TimestampComparator.scratchBuffer[0];
        out.offsetY = SpriteYOffsets.offsets[0];
        out.width = widths[0];
        out.height = heights[0];
        // For example, width 3 and height 2 give 6 pixels, one int per palette-index byte.
        int pixels = out.width * out.height;
        byte[] data = pixelData[0];
        out.pixels = new int[pixels];
        for (int n = 0; n < pixels; n++) {
            // The & 255 turns the signed byte into an index from 0 to 255, so byte -1 looks up
            // colors[255]; every index must be below the palette length, and index 0 gives
            // colors[0], which decode leaves at 0.
            out.pixels[n] = SpritePalette.colors[data[n] & 255];
        }
        // Only entry 0 is used, yet all staged data is cleared, so the other entries are lost
        // until the next decode.
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Same steps as loadModelData, with different constant arguments.
     */
    public static Bitmap loadModelDataChecked(ResourceArchive archive, int group, int file) {
        if (!StreamHelper.loadBytes(archive, group, file, -1677867805)) {
            return null;
        }
        return SpanTree.createTexture(1151624018);
    }

    public static ChannelBuffer[] loadModelsByKey(ResourceArchive archive, String group, String name) {
        int id = archive.getGroupId(group, -108062780);
        return TileGrid.loadSpriteArray(archive, id, archive.getFileId(id, name, -981702486), 13762372);
    }

    /**
     * Resolves the names, loads, then builds one Bitmap per staged entry; it returns null only
     * when loadBytes fails.
     */
    public static Bitmap[] loadAllModelData(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, 293339554);
        if (!StreamHelper.loadBytes(archive, id, archive.getFileId(id, file, -981702486), -1597274321)) {
            return null;
        }
        // The length uses the same expression that sized the staged arrays, so n stays in range
        // for each of them.
        Bitmap[] out = new Bitmap[count * 438437561];
        for (int n = 0; n < 438437561 * count; n++) {
            Bitmap cur = out[n] = new Bitmap();
            // All Bitmaps share maxWidth and maxHeight from the header, while offsets and sizes
            // vary per entry.
            cur.maxWidth = -259078735 * TextUtils.sequence;
            cur.maxHeight = -2036603219 * seed;
            cur.offsetX = TimestampComparator.scratchBuffer[n];
            cur.offsetY = SpriteYOffsets.offsets[n];
            cur.width = widths[n];
            cur.height = heights[n];
            int pixels = cur.width * cur.height;
            byte[] px = pixelData[n];
            cur.pixels = new int[pixels];
            for (int p = 0; p < pixels; p++) {
                cur.pixels[p] = SpritePalette.colors[px[p] & 255];
            }
        }
        // Cleared only after the loop, because each pass still reads the staged arrays.
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Same as loadAllModelData, with different constant arguments.
     */
    public static Bitmap[] loadAllModelDataB(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, -1128326999);
        if (!StreamHelper.loadBytes(archive, id, archive.getFileId(id, file, -981702486), 439435010)) {
            return null;
        }
        Bitmap[] out = new Bitmap[count * 438437561];
        for (int n = 0; n < 438437561 * count; n++) {
            Bitmap cur = out[n] = new Bitmap();
            cur.maxWidth = -259078735 * TextUtils.sequence;
            cur.maxHeight = -2036603219 * seed;
            cur.offsetX = TimestampComparator.scratchBuffer[n];
            cur.offsetY = SpriteYOffsets.offsets[n];
            cur.width = widths[n];
            cur.height = heights[n];
            int pixels = cur.width * cur.height;
            byte[] px = pixelData[n];
            cur.pixels = new int[pixels];
            for (int p = 0; p < pixels; p++) {
                cur.pixels[p] = SpritePalette.colors[px[p] & 255];
            }
        }
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Same as loadAllModelData, with different constant arguments.
     */
    public static Bitmap[] loadAllModelDataC(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, 307642958);
        if (!StreamHelper.loadBytes(archive, id, archive.getFileId(id, file, -981702486), 207517929)) {
            return null;
        }
        Bitmap[] out = new Bitmap[count * 438437561];
        for (int n = 0; n < 438437561 * count; n++) {
            Bitmap cur = out[n] = new Bitmap();
            cur.maxWidth = -259078735 * TextUtils.sequence;
            cur.maxHeight = -2036603219 * seed;
            cur.offsetX = TimestampComparator.scratchBuffer[n];
            cur.offsetY = SpriteYOffsets.offsets[n];
            cur.width = widths[n];
            cur.height = heights[n];
            int pixels = cur.width * cur.height;
            byte[] px = pixelData[n];
            cur.pixels = new int[pixels];
            for (int p = 0; p < pixels; p++) {
                cur.pixels[p] = SpritePalette.colors[px[p] & 255];
            }
        }
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Parses the file from both ends. The count sits in the last two bytes; just before it is a
     * table of sequence, seed, palette size and four shorts per entry; before that the palette;
     * and pixel blocks run from offset 0.
     */
    static void decodeModels(byte[] in) {
        PacketBuffer pkt = new PacketBuffer(in);
        // Every write to position goes through the same constant scaling; this write starts
        // reading at the last two bytes.
        pkt.position = 2125156941 * (in.length - 2);
        // A count of zero gives empty arrays and skips every entry loop, but the table and palette
        // are still read.
        count = pkt.readUnsignedShort(1084016458) * -808837239;
        TimestampComparator.scratchBuffer = new int[438437561 * count];
        SpriteYOffsets.offsets = new int[438437561 * count];
        widths = new int[438437561 * count];
        heights = new int[438437561 * count];
        pixelData = new byte[438437561 * count][];
        // Moves back to the table start: the reads below take two shorts, one byte and then four
        // shorts per entry, and end just before the two-byte count.
        pkt.position = 2125156941 * (in.length - 7 - -787466808 * count);
        TextUtils.sequence = -1436523695 * pkt.readUnsignedShort(1084016458);
        seed = 1530948901 * pkt.readUnsignedShort(1084016458);
        // The stored byte is the number of real colors; one is added for the reserved index 0.
        // Stored 3 gives a palette of 4, with colors[1..3] read from 9 bytes.
        int palette = (pkt.readUnsignedByte(-1209972661) & 255) + 1;
        // The four per-entry fields are stored as whole columns: all x offsets, then all y
        // offsets, widths and heights.
        for (int n = 0; n < 438437561 * count; n++) {
            TimestampComparator.scratchBuffer[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < count * 438437561; n++) {
            SpriteYOffsets.offsets[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < 438437561 * count; n++) {
            widths[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < count * 438437561; n++) {
            heights[n] = pkt.readUnsignedShort(1084016458);
        }
        // The palette ends where the table begins, three bytes per color, with nothing stored for
        // index 0.
        pkt.position = 2125156941 * (in.length - 7 - count * -787466808 - (palette - 1) * 3);
        SpritePalette.colors = new int[palette];
        for (int n = 1; n < palette; n++) {
            // read24 gives a 24-bit color, taking three bytes per entry as the offset above
            // assumes.
            SpritePalette.colors[n] = pkt.read24((byte)106);
            // A stored color of 0 is raised to 1, so only index 0 yields 0 in the built pixels.
            if (0 == SpritePalette.colors[n]) {
                SpritePalette.colors[n] = 1;
            }
        }
        // Pixel blocks start at offset 0 and are read one entry after another, each led by an
        // order byte.
        pkt.position = 0;
        for (int n = 0; n < count * 438437561; n++) {
            int w = widths[n];
            int h = heights[n];
            // A zero width or height gives an empty array, but that entry still uses up one order
            // byte.
            int size = w * h;
            byte[] px = new byte[size];
            pixelData[n] = px;
            // Order 0 stores rows and order 1 stores columns; any other value reads no pixels and
            // leaves the array at zeros, so the next entry is read from here.
            int order = pkt.readUnsignedByte(930138829);
            if (0 == order) {
                for (int p = 0; p < size; p++) {
                    px[p] = pkt.readByte(-828131374);
                }
            } else if (1 == order) {
                // pixels stored column by column
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        // Column bytes are placed at row-order indices; with w 2 and h 3 the reads
                        // fill 0, 2, 4, then 1, 3, 5.
                        px[x + y * w] = pkt.readByte(-1465141465);
                    }
                }
            }
        }
    }

    /**
     * Turns the names into ids, then uses loadModelData.
     */
    public static Bitmap loadModelDataByName(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, -2069350366);
        return ModelLoader2.loadModelData(archive, id, archive.getFileId(id, file, -981702486));
    }

    /**
     * Same as loadModelDataByName, with a different constant argument.
     */
    public static Bitmap loadModelDataByLabel(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, 193488244);
        return ModelLoader2.loadModelData(archive, id, archive.getFileId(id, file, -981702486));
    }

    /**
     * Same steps as loadSingleModel, with different constant arguments.
     */
    public static ChannelBuffer loadModelFromArchive(ResourceArchive archive, int file) {
        byte[] data = archive.readFile(file, 309299369);
        boolean loaded;
        if (data == null) {
            loaded = false;
        } else {
            ModelLoader2.decodeModels(data);
            loaded = true;
        }
        if (!loaded) {
            return null;
        }
        return TextUtils.snapshotCacheState(1782639624);
    }

    /**
     * Same as buildFirstModelData: it builds entry 0 and then clears all staged data.
     */
    static Bitmap buildFirstModelDataSmall() {
        Bitmap out = new Bitmap();
        out.maxWidth = TextUtils.sequence * -259078735;
        out.maxHeight = seed * -2036603219;
        out.offsetX = TimestampComparator.scratchBuffer[0];
        out.offsetY = SpriteYOffsets.offsets[0];
        out.width = widths[0];
        out.height = heights[0];
        int pixels = out.width * out.height;
        byte[] data = pixelData[0];
        out.pixels = new int[pixels];
        for (int n = 0; n < pixels; n++) {
            out.pixels[n] = SpritePalette.colors[data[n] & 255];
        }
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Turns the names into ids and returns null if loadBytes fails; otherwise it snapshots static
     * state through snapshotCacheState.
     */
    public static ChannelBuffer loadModelByKey(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, -2017232097);
        if (!StreamHelper.loadBytes(archive, id, archive.getFileId(id, file, -981702486), -2119000592)) {
            return null;
        }
        return TextUtils.snapshotCacheState(258202018);
    }

    /**
     * Always throws: new Error is not a RuntimeException, so the catch never runs and no instance
     * is created.
     */
    ModelLoader2() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("lo.<init>(").append(')').toString());
        }
    }

    /**
     * Same as buildFirstModelData: it builds entry 0 and then clears all staged data.
     */
    static Bitmap buildFirstModelDataLarge() {
        Bitmap out = new Bitmap();
        out.maxWidth = TextUtils.sequence * -259078735;
        out.maxHeight = seed * -2036603219;
        out.offsetX = TimestampComparator.scratchBuffer[0];
        out.offsetY = SpriteYOffsets.offsets[0];
        out.width = widths[0];
        out.height = heights[0];
        int pixels = out.width * out.height;
        byte[] data = pixelData[0];
        out.pixels = new int[pixels];
        for (int n = 0; n < pixels; n++) {
            out.pixels[n] = SpritePalette.colors[data[n] & 255];
        }
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Same steps as loadSingleModel, with different constant arguments.
     */
    public static ChannelBuffer loadModelByIndex(ResourceArchive archive, int file) {
        byte[] data = archive.readFile(file, 571858026);
        boolean loaded;
        if (data == null) {
            loaded = false;
        } else {
            ModelLoader2.decodeModels(data);
            loaded = true;
        }
        if (!loaded) {
            return null;
        }
        return TextUtils.snapshotCacheState(173843207);
    }

    /**
     * Same as buildFirstModelData: it builds entry 0 and then clears all staged data.
     */
    static Bitmap buildFirstModelDataMasked() {
        Bitmap out = new Bitmap();
        out.maxWidth = -259078735 * TextUtils.sequence;
        out.maxHeight = -2036603219 * seed;
        out.offsetX = TimestampComparator.scratchBuffer[0];
        out.offsetY = SpriteYOffsets.offsets[0];
        out.width = widths[0];
        out.height = heights[0];
        int pixels = out.width * out.height;
        byte[] data = pixelData[0];
        out.pixels = new int[pixels];
        for (int n = 0; n < pixels; n++) {
            out.pixels[n] = SpritePalette.colors[data[n] & 255];
        }
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Same as buildFirstModelData: it builds entry 0 and then clears all staged data.
     */
    static Bitmap buildFirstModelDataPlain() {
        Bitmap out = new Bitmap();
        out.maxWidth = -259078735 * TextUtils.sequence;
        out.maxHeight = -2036603219 * seed;
        out.offsetX = TimestampComparator.scratchBuffer[0];
        out.offsetY = SpriteYOffsets.offsets[0];
        out.width = widths[0];
        out.height = heights[0];
        int pixels = out.width * out.height;
        byte[] data = pixelData[0];
        out.pixels = new int[pixels];
        for (int n = 0; n < pixels; n++) {
            out.pixels[n] = SpritePalette.colors[data[n] & 255];
        }
        TimestampComparator.scratchBuffer = null;
        SpriteYOffsets.offsets = null;
        widths = null;
        heights = null;
        SpritePalette.colors = null;
        pixelData = null;
        return out;
    }

    /**
     * Same steps as loadModelByKey, with different constant arguments.
     */
    public static ChannelBuffer loadModelByLabel(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, 28608737);
        if (!StreamHelper.loadBytes(archive, id, archive.getFileId(id, file, -981702486), -202959247)) {
            return null;
        }
        return TextUtils.snapshotCacheState(215146477);
    }

    /**
     * Same as verifyBytes: it is false only when getFile returns null.
     */
    static boolean verifyRange(ResourceArchive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, -76117151);
        if (data == null) {
            return false;
        }
        ModelLoader2.decodeModels(data);
        return true;
    }

    /**
     * Same as verifyBytes: it is false only when getFile returns null.
     */
    static boolean verifyRangeAlt(ResourceArchive archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 1395656160);
        if (data == null) {
            return false;
        }
        ModelLoader2.decodeModels(data);
        return true;
    }

    /**
     * Same layout and staged outputs as decodeModels; only the constant arguments passed to the
     * buffer reads differ.
     */
    static void decodeModelsAlt(byte[] in) {
        PacketBuffer pkt = new PacketBuffer(in);
        pkt.position = 2125156941 * (in.length - 2);
        count = pkt.readUnsignedShort(1084016458) * -808837239;
        TimestampComparator.scratchBuffer = new int[438437561 * count];
        SpriteYOffsets.offsets = new int[438437561 * count];
        widths = new int[438437561 * count];
        heights = new int[438437561 * count];
        pixelData = new byte[438437561 * count][];
        pkt.position = 2125156941 * (in.length - 7 - -787466808 * count);
        TextUtils.sequence = -1436523695 * pkt.readUnsignedShort(1084016458);
        seed = 1530948901 * pkt.readUnsignedShort(1084016458);
        int palette = (pkt.readUnsignedByte(-1050768213) & 255) + 1;
        for (int n = 0; n < 438437561 * count; n++) {
            TimestampComparator.scratchBuffer[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < count * 438437561; n++) {
            SpriteYOffsets.offsets[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < 438437561 * count; n++) {
            widths[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < count * 438437561; n++) {
            heights[n] = pkt.readUnsignedShort(1084016458);
        }
        pkt.position = 2125156941 * (in.length - 7 - count * -787466808 - (palette - 1) * 3);
        SpritePalette.colors = new int[palette];
        for (int n = 1; n < palette; n++) {
            SpritePalette.colors[n] = pkt.read24((byte)59);
            if (0 == SpritePalette.colors[n]) {
                SpritePalette.colors[n] = 1;
            }
        }
        pkt.position = 0;
        for (int n = 0; n < count * 438437561; n++) {
            int w = widths[n];
            int h = heights[n];
            int size = w * h;
            byte[] px = new byte[size];
            pixelData[n] = px;
            int order = pkt.readUnsignedByte(-2000150698);
            if (0 == order) {
                for (int p = 0; p < size; p++) {
                    px[p] = pkt.readByte(1472787985);
                }
            } else if (1 == order) {
                // pixels stored column by column
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        px[x + y * w] = pkt.readByte(1778722995);
                    }
                }
            }
        }
    }

    /**
     * Same steps as loadModelByKey, with different constant arguments.
     */
    public static ChannelBuffer loadModelByTag(ResourceArchive archive, String group, String file) {
        int id = archive.getGroupId(group, -1875342220);
        if (!StreamHelper.loadBytes(archive, id, archive.getFileId(id, file, -981702486), 2100871667)) {
            return null;
        }
        return TextUtils.snapshotCacheState(754666874);
    }

    /**
     * Same layout and staged outputs as decodeModels; only the constant arguments passed to the
     * buffer reads differ.
     */
    static void decodeModelsAltTwo(byte[] in) {
        PacketBuffer pkt = new PacketBuffer(in);
        pkt.position = 2125156941 * (in.length - 2);
        count = pkt.readUnsignedShort(1084016458) * -808837239;
        TimestampComparator.scratchBuffer = new int[438437561 * count];
        SpriteYOffsets.offsets = new int[438437561 * count];
        widths = new int[438437561 * count];
        heights = new int[438437561 * count];
        pixelData = new byte[438437561 * count][];
        pkt.position = 2125156941 * (in.length - 7 - -787466808 * count);
        TextUtils.sequence = -1436523695 * pkt.readUnsignedShort(1084016458);
        seed = 1530948901 * pkt.readUnsignedShort(1084016458);
        int palette = (pkt.readUnsignedByte(338280705) & 255) + 1;
        for (int n = 0; n < 438437561 * count; n++) {
            TimestampComparator.scratchBuffer[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < count * 438437561; n++) {
            SpriteYOffsets.offsets[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < 438437561 * count; n++) {
            widths[n] = pkt.readUnsignedShort(1084016458);
        }
        for (int n = 0; n < count * 438437561; n++) {
            heights[n] = pkt.readUnsignedShort(1084016458);
        }
        pkt.position = 2125156941 * (in.length - 7 - count * -787466808 - (palette - 1) * 3);
        SpritePalette.colors = new int[palette];
        for (int n = 1; n < palette; n++) {
            SpritePalette.colors[n] = pkt.read24((byte)125);
            if (0 == SpritePalette.colors[n]) {
                SpritePalette.colors[n] = 1;
            }
        }
        pkt.position = 0;
        for (int n = 0; n < count * 438437561; n++) {
            int w = widths[n];
            int h = heights[n];
            int size = w * h;
            byte[] px = new byte[size];
            pixelData[n] = px;
            int order = pkt.readUnsignedByte(-368585677);
            if (0 == order) {
                for (int p = 0; p < size; p++) {
                    px[p] = pkt.readByte(-964218918);
                }
            } else if (1 == order) {
                // pixels stored column by column
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        px[x + y * w] = pkt.readByte(1913703826);
                    }
                }
            }
        }
    }
}
