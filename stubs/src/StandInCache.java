// Stand-in for the game's servers: not part of the client. Builds, in memory, the cache the
// update server hands out.

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

/**
 * The generated cache: archives 0 to 16 with the groups the client's loading stages and title
 * screen read, each group packed into a container (uncompressed or gzip) whose CRC and version
 * its archive's reference table lists, the reference tables themselves as group (255, archive)
 * and the master table (255, 255) with the CRC and version of every reference table.
 */
final class StandInCache {

    /** Archives the client opens (CacheIndexType.advanceLoadState, stage 30). */
    static final int ARCHIVE_COUNT = 17;
    /** Version of every group and reference table. */
    static final int VERSION = 1;

    /** One group: its name (or null), its files by file id 0.., and its packed container. */
    static final class Group {
        final int id;
        final String name;
        final List<byte[]> files = new ArrayList<>();
        /** File names by file id (null: every file is named ""). */
        String[] fileNames;
        byte[] container;
        int crc;

        Group(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Archive id -> group id -> group. */
    private final Map<Integer, TreeMap<Integer, Group>> archives = new HashMap<>();
    /** (archive << 16) + group -> container bytes as sent. */
    private final Map<Long, byte[]> containers = new HashMap<>();

    /** The container for (archive, group), or null when the cache has none. */
    byte[] get(int archive, int group) {
        return containers.get(((long) archive << 16) + group);
    }

    /** Number of containers, reference tables and master table included. */
    int size() {
        return containers.size();
    }

    /** The data of a PacketBuffer up to its write position. */
    static byte[] bytesOf(PacketBuffer buffer) {
        return Arrays.copyOf(buffer.data, buffer.position * 1093285509);
    }

    Group add(int archive, int group, String name, byte[]... files) {
        Group g = new Group(group, name);
        g.files.addAll(Arrays.asList(files));
        archives.computeIfAbsent(archive, a -> new TreeMap<>()).put(group, g);
        return g;
    }

    /**
     * Puts one file into a group that others may fill too (config groups: file id = definition
     * id): the group is made when missing, and files before the given id that nobody wrote are
     * empty definitions (a lone 0, the end opcode). Adds after a group's add(...) call keep it.
     */
    void putFile(int archive, int group, int file, byte[] data) {
        TreeMap<Integer, Group> groups = archives.computeIfAbsent(archive, a -> new TreeMap<>());
        Group g = groups.get(group);
        if (g == null) {
            g = add(archive, group, null);
        }
        while (g.files.size() <= file) {
            g.files.add(new byte[] {0});
        }
        g.files.set(file, data);
    }

    /** A group whose files have names (looked up by the hash of the lower-case name). */
    Group addNamed(int archive, int group, String name, String[] fileNames, byte[]... files) {
        Group g = add(archive, group, name, files);
        g.fileNames = fileNames;
        return g;
    }

    /** Builds every archive's groups, then packs groups, reference tables and the master table. */
    static StandInCache build() {
        StandInCache cache = new StandInCache();
        for (int archive = 0; archive < ARCHIVE_COUNT; ++archive) {
            cache.archives.put(archive, new TreeMap<>());
        }
        cache.addConfigs();
        cache.addMusic();
        cache.addSprites();
        cache.addTextures();
        cache.addBinary();
        cache.addFonts();
        cache.addWorldMap();
        StandInWorldData.addTo(cache);
        StandInActors.addTo(cache);
        StandInInterfaces.addTo(cache);
        StandInChatBox.addTo(cache);
        StandInMisc.addTo(cache);
        StandInScripts.addTo(cache);
        StandInAnim.addTo(cache);
        cache.pack();
        return cache;
    }

    /**
     * Archive 2 (config): the groups that stage 70 and the definition loaders count or read, all
     * without files, so every definition is the default one and every count is 0.
     */
    private void addConfigs() {
        int[] groups = {1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 19, 26, 32, 33, 34, 35};
        for (int group : groups) {
            add(2, group, null);
        }
    }

    /**
     * Music and sound effects (StandInAudio): the title track "scape main" (archive 6), a jingle
     * (11), an instrument patch (15) with its Vorbis sample (14) and two sound effects (4).
     */
    private void addMusic() {
        StandInAudio.addTo(this);
    }

    /** Group id in archive 8 of the texture's sprite. */
    static final int TEXTURE_SPRITE_GROUP = 40;

    /**
     * Archive 8 (sprites): the fonts' glyphs (groups 0 to 2, the same ids as in archive 13), the
     * sets stage 80 loads, the title-screen and world-select art, and one texture sprite.
     */
    private void addSprites() {
        Color frame = new Color(0x6b5a3c);
        Color dark = new Color(0x1c1c1c);
        Color light = new Color(0xc8c8c8);
        int id = 10;
        // The compass (content type 1339) is drawn with its point (25, 25) at the centre of a
        // 33 x 33 mask: a 51 x 51 sprite with the rose in its middle, north red, south light.
        add(8, id++, "compass", StandInArt.sprites(1, 51, 51, (g, i, w, h) -> {
            g.translate(9, 9);
            g.setColor(light);
            g.drawOval(0, 0, 32, 32);
            StandInArt.arrow(g, 33, 16, 0, Color.RED);
            g.translate(0, 16);
            StandInArt.arrow(g, 33, 16, 1, light);
        }));
        add(8, id++, "mapedge", StandInArt.sprites(1, 8, 8, (g, i, w, h) -> StandInArt.box(g, w, h, dark, frame)));
        add(8, id++, "mapscene", StandInArt.sprites(1, 15, 15, (g, i, w, h) -> {
            g.setColor(light);
            g.drawRect(3, 3, 8, 8);
        }));
        add(8, id++, "headicons_pk", StandInArt.sprites(2, 25, 25, (g, i, w, h) -> StandInArt.star(g, w, h, i == 0, Color.RED)));
        add(8, id++, "headicons_prayer", StandInArt.sprites(8, 25, 25, (g, i, w, h) -> {
            g.setColor(StandInArt.hue(i));
            g.fillOval(2, 2, w - 5, h - 5);
        }));
        add(8, id++, "headicons_hint", StandInArt.sprites(2, 25, 25, (g, i, w, h) -> StandInArt.arrow(g, w, h, 1, Color.YELLOW)));
        // mapmarker: 0 the walk flag (drawn centred), 1 the hint arrow at the minimap edge (drawn
        // turned about its point 15, 15; drawn pointing down, it points outwards there).
        add(8, id++, "mapmarker", StandInArt.sprites(2, 30, 30, (g, i, w, h) -> {
            g.translate(i == 0 ? 9 : 7, i == 0 ? 9 : 7);
            StandInArt.arrow(g, i == 0 ? 12 : 16, i == 0 ? 12 : 16, 1, i == 0 ? Color.YELLOW : Color.RED);
        }));
        add(8, id++, "cross", StandInArt.sprites(8, 16, 16, (g, i, w, h) -> {
            g.setColor(i < 4 ? Color.YELLOW : Color.RED);
            int r = 2 + i % 4 * 2;
            g.drawLine(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
            g.drawLine(w / 2 - r, h / 2 + r, w / 2 + r, h / 2 - r);
        }));
        add(8, id++, "mapdots", StandInArt.sprites(6, 4, 4, (g, i, w, h) -> {
            g.setColor(StandInArt.hue(i));
            g.fillRect(0, 0, w, h);
        }));
        add(8, id++, "scrollbar", StandInArt.sprites(2, 16, 16, (g, i, w, h) -> {
            StandInArt.box(g, w, h, dark, frame);
            StandInArt.arrow(g, w, h, i == 0 ? 0 : 1, light);
        }));
        add(8, id++, "mod_icons", StandInArt.sprites(2, 13, 13, (g, i, w, h) -> StandInArt.star(g, w, h, true, i == 0 ? light : Color.YELLOW)));
        add(8, id++, "logo", StandInArt.sprites(1, 240, 60, (g, i, w, h) -> StandInArt.centredText(g, "Stand-in", w, h, new Font(Font.SANS_SERIF, Font.BOLD, 40), new Color(0xe0c040))));
        add(8, id++, "logo_deadman_mode", StandInArt.sprites(1, 240, 60, (g, i, w, h) -> StandInArt.centredText(g, "Stand-in", w, h, new Font(Font.SANS_SERIF, Font.BOLD, 40), new Color(0xc03020))));
        add(8, id++, "titlebox", StandInArt.sprites(1, 360, 200, (g, i, w, h) -> StandInArt.box(g, w, h, dark, frame)));
        add(8, id++, "titlebutton", StandInArt.sprites(1, 147, 41, (g, i, w, h) -> StandInArt.box(g, w, h, new Color(0x3a3024), frame)));
        add(8, id++, "runes", StandInArt.runes());
        add(8, id++, "title_mute", StandInArt.sprites(2, 32, 32, (g, i, w, h) -> {
            g.setColor(light);
            g.fillRect(6, 11, 6, 10);
            g.fillPolygon(new int[] {12, 20, 20, 12}, new int[] {11, 4, 28, 21}, 4);
            if (i == 1) {
                g.setColor(Color.RED);
                g.drawLine(22, 10, 30, 22);
                g.drawLine(22, 22, 30, 10);
            }
        }));
        for (int variant = 0; variant < 8; variant += 2) {
            final int v = variant;
            add(8, id++, "options_radio_buttons," + variant, StandInArt.sprites(1, 16, 16, (g, i, w, h) -> {
                g.setColor(v >= 4 ? Color.WHITE : light);
                g.drawOval(1, 1, w - 3, h - 3);
                if (v == 2 || v == 6) {
                    g.fillOval(5, 5, w - 10, h - 10);
                }
            }));
        }
        add(8, id++, "sl_back", StandInArt.sprites(8, 88, 19, (g, i, w, h) ->
                StandInArt.box(g, w, h, StandInArt.hue(i / 2).darker().darker(), i % 2 == 0 ? frame : light)));
        add(8, id++, "sl_flags", StandInArt.sprites(16, 24, 15, (g, i, w, h) -> {
            StandInArt.box(g, w, h, StandInArt.hue(i % 8), i >= 8 ? Color.YELLOW : dark);
        }));
        add(8, id++, "sl_arrows", StandInArt.sprites(4, 11, 8, (g, i, w, h) -> StandInArt.arrow(g, w, h, i % 2 == 0 ? 1 : 0, i < 2 ? light : Color.YELLOW)));
        add(8, id++, "sl_stars", StandInArt.sprites(2, 16, 16, (g, i, w, h) -> StandInArt.star(g, w, h, i == 1, Color.YELLOW)));
        add(8, id++, "sl_button", StandInArt.sprites(1, 100, 35, (g, i, w, h) -> StandInArt.box(g, w, h, new Color(0x3a3024), frame)));
        add(8, TEXTURE_SPRITE_GROUP, "texture_0", StandInArt.sprites(1, 128, 128, (g, i, w, h) -> {
            g.setColor(new Color(0x505050));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(0x606060));
            for (int line = 0; line < w; line += 16) {
                g.drawLine(line, 0, line, h - 1);
                g.drawLine(0, line, w - 1, line);
            }
        }));
    }

    /**
     * Archive 9 (textures): group 0 holds texture 0, one layer drawn from the texture sprite. The
     * loading stage 100 waits until every listed layer sprite is available, so one must exist.
     */
    private void addTextures() {
        PacketBuffer out = new PacketBuffer(32);
        out.writeShort2(TEXTURE_SPRITE_GROUP, 0); // sprite id
        out.writeByte(0, 0); // no alpha
        out.writeByte(1, 0); // one layer
        out.writeShort2(TEXTURE_SPRITE_GROUP, 0); // layer sprite
        out.writeInt(0, 0); // layer flags
        out.writeByte(0, 0); // no scrolling
        out.writeByte(0, 0);
        add(9, 0, null, bytesOf(out));
    }

    /** Archive 10 (binary): the title background and the chat Huffman table. */
    private void addBinary() {
        add(10, 0, "title.jpg", StandInArt.titleImage());
        add(10, 1, "huffman", huffmanLengths());
    }

    /**
     * Archives 8 and 13: the three fonts the client loads (CacheKey), glyph sprites in archive 8
     * and metrics in archive 13 under the same group id, drawn from the system's sans-serif font.
     */
    private void addFonts() {
        String[] names = {"p11_full", "p12_full", "b12_full"};
        int[] styles = {Font.PLAIN, Font.PLAIN, Font.BOLD};
        int[] sizes = {11, 12, 12};
        for (int i = 0; i < names.length; ++i) {
            byte[][] font = StandInArt.font(Font.SANS_SERIF, styles[i], sizes[i]);
            add(8, i, names[i], font[0]);
            add(13, i, names[i], font[1]);
        }
    }

    /** Archive 16 (world map): the map area of the generated region (StandInWorldMap). */
    private void addWorldMap() {
        StandInWorldMap.addTo(this);
    }

    /**
     * Code lengths (one byte per value 0 to 255) of a Huffman code over a plain English letter
     * frequency table: the format the client's TextEncoder reads.
     */
    static byte[] huffmanLengths() {
        long[] weight = new long[256];
        Arrays.fill(weight, 1);
        String common = " etaoinshrdlucmfwypvbgkjqxz";
        for (int i = 0; i < common.length(); ++i) {
            long w = 4000 >> Math.min(10, i / 3);
            char c = common.charAt(i);
            weight[c] += w;
            if (Character.isLetter(c)) {
                weight[Character.toUpperCase(c)] += w / 8 + 1;
            }
        }
        for (char c : ".,!?'0123456789".toCharArray()) {
            weight[c] += 20;
        }
        // Nodes 0..255 are leaves; parents are appended after them.
        int[] parent = new int[512];
        long[] nodeWeight = Arrays.copyOf(weight, 512);
        PriorityQueue<Integer> queue = new PriorityQueue<>((a, b) -> nodeWeight[a] != nodeWeight[b] ? Long.compare(nodeWeight[a], nodeWeight[b]) : Integer.compare(a, b));
        for (int i = 0; i < 256; ++i) {
            queue.add(i);
        }
        int next = 256;
        while (queue.size() > 1) {
            int a = queue.poll();
            int b = queue.poll();
            nodeWeight[next] = nodeWeight[a] + nodeWeight[b];
            parent[a] = next;
            parent[b] = next;
            queue.add(next++);
        }
        int root = next - 1;
        byte[] lengths = new byte[256];
        for (int i = 0; i < 256; ++i) {
            int depth = 0;
            for (int n = i; n != root; n = parent[n]) {
                ++depth;
            }
            lengths[i] = (byte) depth;
        }
        return lengths;
    }

    /** The group's files as one unpacked group: one file as is, several with the size table. */
    private static byte[] groupData(Group group) {
        if (group.files.size() == 1) {
            return group.files.get(0);
        }
        if (group.files.isEmpty()) {
            return new byte[0];
        }
        int total = 1 + group.files.size() * 4;
        for (byte[] file : group.files) {
            total += file.length;
        }
        PacketBuffer out = new PacketBuffer(total);
        for (byte[] file : group.files) {
            out.writeBytes(file, 0, file.length, (byte) 0);
        }
        // One chunk: per file the size delta from the previous file's size.
        int previous = 0;
        for (byte[] file : group.files) {
            out.writeInt(file.length - previous, 0);
            previous = file.length;
        }
        out.writeByte(1, 0);
        return bytesOf(out);
    }

    /**
     * A container: compression byte, packed length, for gzip the unpacked length, then the data.
     * Data under 64 bytes and data that does not shrink are stored uncompressed.
     */
    static byte[] container(byte[] data) {
        byte[] packed = null;
        if (data.length >= 64) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                    gzip.write(data);
                }
                packed = bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (packed.length + 4 >= data.length) {
                packed = null;
            }
        }
        PacketBuffer out;
        if (packed == null) {
            out = new PacketBuffer(5 + data.length);
            out.writeByte(0, 0);
            out.writeInt(data.length, 0);
            out.writeBytes(data, 0, data.length, (byte) 0);
        } else {
            out = new PacketBuffer(9 + packed.length);
            out.writeByte(2, 0);
            out.writeInt(packed.length, 0);
            out.writeInt(data.length, 0);
            out.writeBytes(packed, 0, packed.length, (byte) 0);
        }
        return bytesOf(out);
    }

    static int crc(byte[] data) {
        return IntBits.crc32(data, 0, data.length, 0);
    }

    /**
     * The reference table of one archive in format 6 with names: group ids, name hashes, CRCs,
     * versions, file counts, file ids and file name hashes (hash of each file's name, "" when it has none).
     */
    private static byte[] referenceTable(TreeMap<Integer, Group> groups) {
        int size = 16 + groups.size() * 16;
        for (Group group : groups.values()) {
            size += group.files.size() * 6;
        }
        PacketBuffer out = new PacketBuffer(size);
        out.writeByte(6, 0);
        out.writeInt(VERSION, 0);
        out.writeByte(1, 0);
        out.writeShort2(groups.size(), 0);
        int last = 0;
        for (Group group : groups.values()) {
            out.writeShort2(group.id - last, 0);
            last = group.id;
        }
        for (Group group : groups.values()) {
            out.writeInt(group.name == null ? 0 : TextUtils.hashStringA(group.name.toLowerCase()), 0);
        }
        for (Group group : groups.values()) {
            out.writeInt(group.crc, 0);
        }
        for (Group group : groups.values()) {
            out.writeInt(VERSION, 0);
        }
        for (Group group : groups.values()) {
            out.writeShort2(group.files.size(), 0);
        }
        for (Group group : groups.values()) {
            for (int file = 0; file < group.files.size(); ++file) {
                out.writeShort2(file == 0 ? 0 : 1, 0);
            }
        }
        for (Group group : groups.values()) {
            for (int file = 0; file < group.files.size(); ++file) {
                String fileName = group.fileNames == null ? "" : group.fileNames[file];
                out.writeInt(TextUtils.hashStringA(fileName.toLowerCase()), 0);
            }
        }
        return bytesOf(out);
    }

    private void pack() {
        PacketBuffer master = new PacketBuffer(ARCHIVE_COUNT * 8);
        for (int archive = 0; archive < ARCHIVE_COUNT; ++archive) {
            TreeMap<Integer, Group> groups = archives.get(archive);
            for (Group group : groups.values()) {
                group.container = container(groupData(group));
                group.crc = crc(group.container);
                containers.put(((long) archive << 16) + group.id, group.container);
            }
            byte[] index = container(referenceTable(groups));
            containers.put((255L << 16) + archive, index);
            master.writeInt(crc(index), 0);
            master.writeInt(VERSION, 0);
        }
        containers.put((255L << 16) + 255, container(bytesOf(master)));
    }

    /** One line per archive: its group count and packed size. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (int archive = 0; archive < ARCHIVE_COUNT; ++archive) {
            int bytes = 0;
            for (Group group : archives.get(archive).values()) {
                bytes += group.container.length;
            }
            lines.add("archive " + archive + ": " + archives.get(archive).size() + " groups, " + bytes + " bytes");
        }
        return lines;
    }
}
