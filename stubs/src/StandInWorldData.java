// Stand-in for the game's servers: not part of the client. The world part of the generated
// cache: the game frame interface, a small map area, its locs, models and the player's kits.

import java.awt.AlphaComposite;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache content for the world the stand-in serves after login: the game frame (interface group
 * GAME_FRAME: a 3D view of content type 1337, a minimap 1338, a chat box and tab buttons), the
 * terrain and loc files of the four map regions around the start tile, underlay, loc and
 * identity-kit definitions, and box models for the locs (the player's body, MODEL_BODY, is
 * StandInAnim's labelled model).
 */
final class StandInWorldData {

    /** Interface group (archive 3) of the game frame. */
    static final int GAME_FRAME = 1;
    /** Game-frame files of the empty containers over the side-panel area and the chat box (sub-interfaces open there). */
    static final int TAB_AREA = 32;
    static final int CHAT_AREA = 33;
    /**
     * Game-frame files (after the logout button) of the compass (content type 1339), the
     * world-map button and its label, and the empty container over the 3D view the world map
     * (StandInWorldMap) opens into.
     */
    static final int COMPASS = 37;
    static final int WORLD_MAP_BUTTON = 38;
    static final int WORLD_MAP_LABEL = 39;
    static final int WORLD_MAP_AREA = 40;
    /** Sprite group (archive 8) of the round minimap mask. */
    static final int MINIMAP_MASK = 50;
    /** Start tile of the local player (plane 0). */
    static final int START_X = 3210;
    static final int START_Y = 3210;
    /** Identity kits (config group 3) the local player wears, by appearance slot. */
    static final int[] PLAYER_KITS = {-1, -1, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1};

    /** Sequence (config group 12) the player stands and moves with: a slow bob on frame set 0. */
    static final int PLAYER_SEQUENCE = 0;

    /** Underlay ids (config group 1). */
    static final int GRASS = 0;
    static final int SAND = 1;
    /** Loc ids (config group 6). */
    static final int CRATE = 0;
    static final int WALL = 1;
    static final int TREE = 2;
    /** Model ids (archive 7). */
    static final int MODEL_CRATE = 0;
    static final int MODEL_WALL = 1;
    static final int MODEL_TREE = 2;
    static final int MODEL_BODY = 3;

    private StandInWorldData() {
    }

    /** Big-endian writer for the definition and map files and the packets. */
    static final class Bytes {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes u8(int v) {
            out.write(v);
            return this;
        }

        Bytes u16(int v) {
            out.write(v >> 8);
            out.write(v);
            return this;
        }

        Bytes u24(int v) {
            out.write(v >> 16);
            return u16(v);
        }

        Bytes i32(int v) {
            u16(v >>> 16);
            return u16(v);
        }

        Bytes i64(long v) {
            return i32((int) (v >>> 32)).i32((int) v);
        }

        /** A CP1252 string ending in a 0 byte. */
        Bytes str(String s) {
            return raw(s.getBytes(java.nio.charset.Charset.forName("windows-1252"))).u8(0);
        }

        Bytes raw(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        /** Short smart: one byte below 128, else two bytes plus 32768. */
        Bytes smart(int v) {
            return v < 128 ? u8(v) : u16(v + 32768);
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** Adds every world group to the cache (called by StandInCache.build before packing). */
    static void addTo(StandInCache cache) {
        cache.add(2, 1, null, underlay(0x4f8a32), underlay(0xd8c890));
        // (not selectable: the character design offers StandInMisc's kits)
        cache.add(2, 3, null, StandInMisc.notSelectable(kit(4, MODEL_BODY)));
        cache.add(2, 4, null, new Bytes().u8(1).u24(0x8c6a40).u8(0).bytes(), new Bytes().u8(1).u24(0x8a3a24).u8(0).bytes());
        cache.add(2, 6, null,
                // Crates hum (area sound 1, heard within 6 tiles).
                // ... and show a map function icon (StandInWorldMap.ELEMENT_CRATE) on the maps.
                StandInWorldMap.withMapIcon(StandInAudio.withAreaSound(loc("Crate", MODEL_CRATE, 10, "Search"), StandInAudio.SOUND_HUM, 6),
                        StandInWorldMap.ELEMENT_CRATE),
                loc("Wall", MODEL_WALL, 0, null),
                loc("Tree", MODEL_TREE, 10, "Chop down"));
        cache.add(7, MODEL_CRATE, null, new Model().box(-48, 48, 0, 96, -48, 48, hsl(7, 4, 50)).bytes());
        cache.add(7, MODEL_WALL, null, new Model().box(-64, -52, 0, 240, -64, 64, hsl(0, 0, 80)).bytes());
        cache.add(7, MODEL_TREE, null, new Model()
                .box(-14, 14, 0, 170, -14, 14, hsl(6, 4, 30))
                .box(-72, 72, 150, 330, -72, 72, hsl(18, 5, 40)).bytes());
        for (int rx = 49; rx <= 50; ++rx) {
            for (int ry = 49; ry <= 50; ++ry) {
                cache.add(5, 1 + (rx - 49) * 4 + (ry - 49) * 2, "m" + rx + "_" + ry, terrain(rx, ry));
                cache.add(5, 2 + (rx - 49) * 4 + (ry - 49) * 2, "l" + rx + "_" + ry, locs(rx, ry));
            }
        }
        // The map shows where the mask is transparent: a frame colour outside the circle.
        cache.add(8, MINIMAP_MASK, "minimap_mask", StandInArt.sprites(1, 152, 152, (g, i, w, h) -> {
            g.setColor(new Color(0x2a2218));
            g.fillRect(0, 0, w, h);
            g.setComposite(AlphaComposite.Clear);
            // Every row keeps some transparent pixels (a row without any is drawn whole).
            g.fillOval(0, -2, w, h + 4);
        }));
        // Laid out against the canvas for resizable mode, and the window-mode script (StandInModes).
        cache.add(3, GAME_FRAME, null, StandInModes.frame(gameFrame()));
        StandInModes.addTo(cache);
        addAnimation(cache);
        StandInWalk.addTo(cache);
    }

    /**
     * The player's animation: skeleton 0 (archive 1) with one translate transform over vertex
     * label 0, frame set 0 (archive 0) with two frames (rest, body 4 units up) and sequence 0
     * (config group 12) alternating them. The body model's vertices all carry label 0.
     */
    static void addAnimation(StandInCache cache) {
        // u8 transform count; their types (1 = translate); their label counts; the labels
        cache.add(1, 0, null, new Bytes().u8(1).u8(1).u8(1).u8(0).bytes());
        // u16 skeleton; u8 transform count; per transform the changed axes (2 = y); signed smarts
        byte[] rest = new Bytes().u16(0).u8(1).u8(0).bytes();
        byte[] up = new Bytes().u16(0).u8(1).u8(2).u8(64 - 4).bytes();
        cache.add(0, 0, null, rest, up);
        // opcode 1: frame count, delays, frame ids (low halves), frame sets (high halves); 0 ends
        cache.add(2, 12, null, new Bytes().u8(1).u16(2).u16(25).u16(25).u16(0).u16(1).u16(0).u16(0).u8(0).bytes());
    }

    /** 16-bit HSL colour: hue 0-63, saturation 0-7, lightness 0-127. */
    static int hsl(int hue, int saturation, int lightness) {
        return hue << 10 | saturation << 7 | lightness;
    }

    static byte[] underlay(int rgb) {
        return new Bytes().u8(1).u24(rgb).u8(0).bytes();
    }

    static byte[] kit(int bodyPart, int... models) {
        Bytes b = new Bytes().u8(1).u8(bodyPart).u8(2).u8(models.length);
        for (int model : models) {
            b.u16(model);
        }
        return b.u8(0).bytes();
    }

    static byte[] loc(String name, int model, int shape, String action) {
        Bytes b = new Bytes().u8(1).u8(1).u16(model).u8(shape).u8(2).str(name);
        if (action != null) {
            b.u8(30).str(action);
        }
        return b.u8(0).bytes();
    }

    /** Underlay of a world tile: grass, with a sand square around the start. */
    static int groundAt(int x, int y) {
        if (Math.abs(x - START_X) <= 3 && Math.abs(y - START_Y) <= 3) {
            return SAND;
        }
        return GRASS;
    }

    /** A dirt path (overlay 0, config group 4) crosses the start square from west to east and south to north. */
    static boolean pathAt(int x, int y) {
        return x == START_X && Math.abs(y - START_Y) > 3 || y == START_Y && Math.abs(x - START_X) > 3;
    }

    /** The walled yard north-east of the start, roofed on plane 1. */
    static boolean roofAt(int x, int y) {
        return x >= START_X + 4 && x <= START_X + 9 && y >= START_Y + 4 && y <= START_Y + 9;
    }

    /**
     * Terrain file: plane 0 flat tiles with their underlay (and path overlay); plane 1 a roof
     * (overlay 1) over the yard, whose plane-0 tiles carry setting 4 (under a roof); the rest of
     * planes 1-3 empty.
     */
    static byte[] terrain(int regionX, int regionY) {
        Bytes b = new Bytes();
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    boolean roof = roofAt(regionX * 64 + x, regionY * 64 + y);
                    if (plane == 0) {
                        if (roof) {
                            b.u8(49 + 4); // setting 4
                        }
                        if (pathAt(regionX * 64 + x, regionY * 64 + y)) {
                            b.u8(2).u8(1); // overlay shape 0, rotation 0, overlay id 0 + 1
                        }
                        b.u8(82 + groundAt(regionX * 64 + x, regionY * 64 + y));
                        b.u8(1).u8(1); // height 0
                    } else if (plane == 1 && roof) {
                        b.u8(2).u8(2).u8(0); // overlay id 1 + 1, height 240 above plane 0
                    } else {
                        b.u8(0);
                    }
                }
            }
        }
        return b.bytes();
    }

    /** Locs of the start area: a walled yard with crates to the north-east, trees around. */
    static List<int[]> placedLocs() {
        List<int[]> locs = new ArrayList<>(); // {id, x, y, shape, orientation}
        for (int i = 0; i < 6; ++i) {
            locs.add(new int[] {WALL, START_X + 4, START_Y + 4 + i, 0, 0});
            locs.add(new int[] {WALL, START_X + 4 + i, START_Y + 9, 0, 1});
        }
        locs.add(new int[] {CRATE, START_X + 6, START_Y + 6, 10, 0});
        locs.add(new int[] {CRATE, START_X + 7, START_Y + 6, 10, 0});
        locs.add(new int[] {CRATE, START_X - 2, START_Y + 5, 10, 0});
        int[][] trees = {{-6, -5}, {-8, 2}, {5, -7}, {-3, 8}, {9, -2}, {-10, -9}};
        for (int[] t : trees) {
            locs.add(new int[] {TREE, START_X + t[0], START_Y + t[1], 10, 0});
        }
        return locs;
    }

    /** Loc file of one region: ids ascending, each with its positions (plane << 12 | x << 6 | y). */
    static byte[] locs(int regionX, int regionY) {
        Bytes b = new Bytes();
        int lastId = -1;
        for (int id = 0; id <= TREE; ++id) {
            List<int[]> here = new ArrayList<>();
            for (int[] loc : placedLocs()) {
                if (loc[0] == id && loc[1] >> 6 == regionX && loc[2] >> 6 == regionY) {
                    here.add(loc);
                }
            }
            if (here.isEmpty()) {
                continue;
            }
            here.sort((p, q) -> Integer.compare((p[1] & 63) << 6 | p[2] & 63, (q[1] & 63) << 6 | q[2] & 63));
            b.smart(id - lastId);
            lastId = id;
            int position = 0;
            for (int[] loc : here) {
                int packed = (loc[1] & 63) << 6 | loc[2] & 63;
                b.smart(packed - position + 1);
                position = packed;
                b.u8(loc[3] << 2 | loc[4]);
            }
            b.smart(0);
        }
        b.smart(0);
        return b.bytes();
    }

    /** Model file (ModelData layout) built from boxes; y grows downwards, so heights are negative. */
    static final class Model {
        final List<int[]> vertices = new ArrayList<>();
        final List<int[]> faces = new ArrayList<>(); // {a, b, c, colour}

        /** A box from x0..x1, height y0..y1 above the ground, z0..z1, in one colour. */
        Model box(int x0, int x1, int y0, int y1, int z0, int z1, int colour) {
            int base = vertices.size();
            for (int i = 0; i < 8; ++i) {
                vertices.add(new int[] {(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? -y0 : -y1, (i & 4) == 0 ? z0 : z1});
            }
            int[][] quads = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};
            int cx = (x0 + x1) / 2;
            int cy = -(y0 + y1) / 2;
            int cz = (z0 + z1) / 2;
            for (int[] q : quads) {
                triangle(base, q[0], q[1], q[2], cx, cy, cz, colour);
                triangle(base, q[0], q[2], q[3], cx, cy, cz, colour);
            }
            return this;
        }

        /** Adds a face wound so that it faces away from the box centre (its outside). */
        private void triangle(int base, int a, int b, int c, int cx, int cy, int cz, int colour) {
            int[] p = vertices.get(base + a);
            int[] q = vertices.get(base + b);
            int[] r = vertices.get(base + c);
            long ux = q[0] - p[0], uy = q[1] - p[1], uz = q[2] - p[2];
            long vx = r[0] - p[0], vy = r[1] - p[1], vz = r[2] - p[2];
            long nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
            long out = nx * (p[0] - cx) + ny * (p[1] - cy) + nz * (p[2] - cz);
            if (out >= 0) {
                faces.add(new int[] {base + a, base + b, base + c, colour});
            } else {
                faces.add(new int[] {base + a, base + c, base + b, colour});
            }
        }

        byte[] bytes() {
            // flags 16: every vertex carries skin label 0 (moved by the player's animation)
            Bytes b = new Bytes().u16(vertices.size()).u16(faces.size()).u8(0).u8(16).u8(0);
            for (int[] v : vertices) {
                b.u16(v[0] & 0xffff).u16(v[1] & 0xffff).u16(v[2] & 0xffff);
            }
            for (int i = 0; i < vertices.size(); ++i) {
                b.u8(0);
            }
            for (int[] f : faces) {
                b.u16(f[0]).u16(f[1]).u16(f[2]).u16(f[3]);
            }
            return b.bytes();
        }
    }

    /** One interface component in the legacy layout ModelDefinition.decodeDefinition reads. */
    static Bytes component(int type, int buttonType, int contentType, int x, int y, int w, int h, int parent) {
        return new Bytes().u8(type).u8(buttonType).u16(contentType).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u16(parent).u16(65535).u8(0).u8(0);
    }

    static byte[] container(int contentType, int x, int y, int w, int h, int parent) {
        return component(0, 0, contentType, x, y, w, h, parent).u16(0).u8(0).bytes();
    }

    static byte[] rectangle(int x, int y, int w, int h, int colour, boolean filled, String tooltip) {
        Bytes b = component(3, tooltip == null ? 0 : 1, 0, x, y, w, h, 0).u8(filled ? 1 : 0)
                .i32(colour).i32(colour).i32(colour).i32(colour);
        if (tooltip != null) {
            b.str(tooltip);
        }
        return b.bytes();
    }

    static byte[] text(int x, int y, int w, int h, String text, int font, int colour) {
        return component(4, 0, 0, x, y, w, h, 0).u8(0).u8(0).u8(0).u16(font).u8(1)
                .str(text).str(text).i32(colour).i32(colour).i32(colour).i32(colour).bytes();
    }

    static byte[] sprite(int contentType, int x, int y, int w, int h, int spriteId) {
        return component(5, 0, contentType, x, y, w, h, 0).i32(spriteId).i32(-1).bytes();
    }

    /** The game frame: file 0 is the root, every other file a child of it. */
    static byte[][] gameFrame() {
        List<byte[]> files = new ArrayList<>();
        files.add(container(0, 0, 0, 765, 503, 65535));
        files.add(rectangle(0, 0, 765, 503, 0x3e3529, true, null));
        files.add(container(1337, 4, 4, 512, 334, 0));
        files.add(rectangle(4, 342, 512, 157, 0xcfc09a, true, null));
        files.add(rectangle(4, 342, 512, 157, 0x2a2218, false, null));
        files.add(text(10, 348, 500, 16, "Welcome to the stand-in world.", 1, 0x000000));
        files.add(text(10, 480, 500, 16, "Arrow keys turn the camera.", 0, 0x0000a0));
        files.add(rectangle(555, 4, 162, 162, 0x2a2218, true, null));
        files.add(sprite(1338, 560, 9, 152, 152, MINIMAP_MASK));
        files.add(rectangle(522, 170, 239, 329, 0x5a4a38, true, null));
        String[] tabs = {"Combat", "Stats", "Quests", "Inventory", "Equipment", "Prayer", "Magic"};
        for (int i = 0; i < tabs.length; ++i) {
            files.add(rectangle(526 + i * 33, 172, 31, 34, 0x6e5a40, true, tabs[i]));
            files.add(rectangle(526 + i * 33, 172, 31, 34, 0x2a2218, false, null));
            files.add(text(526 + i * 33, 182, 31, 14, tabs[i].substring(0, 3), 0, 0xffb000));
        }
        files.add(rectangle(526, 210, 231, 285, 0x4a3c2c, true, null));
        // Empty containers the side panels (StandInInterfaces) and a chat interface open into.
        files.add(TAB_AREA, container(0, 530, 214, 223, 277, 0));
        files.add(CHAT_AREA, container(0, 4, 342, 512, 157, 0));
        // A logout button right of the minimap: content type 205 (the client asks to log out).
        files.add(component(3, 1, 205, 721, 146, 38, 20, 0).u8(1).i32(0x6e5a40).i32(0x6e5a40).i32(0x6e5a40).i32(0x6e5a40).str("Log out").bytes());
        files.add(rectangle(721, 146, 38, 20, 0x2a2218, false, null));
        files.add(text(721, 149, 38, 14, "Logout", 0, 0xffb000));
        files.add(COMPASS, sprite(1339, 521, 8, 33, 33, StandInWorldMap.COMPASS_MASK));
        files.add(WORLD_MAP_BUTTON, rectangle(721, 112, 38, 28, 0x6e5a40, true, "World map"));
        files.add(WORLD_MAP_LABEL, text(721, 119, 38, 14, "Map", 0, 0xffb000));
        files.add(WORLD_MAP_AREA, container(0, 4, 4, 512, 334, 0));
        // A button that opens the character design (StandInMisc); kept last, its index is read there.
        StandInMisc.designButton = files.size();
        files.add(rectangle(721, 86, 38, 20, 0x6e5a40, true, "Design"));
        files.add(rectangle(721, 86, 38, 20, 0x2a2218, false, null));
        files.add(text(721, 89, 38, 14, "Design", 0, 0xffb000));
        StandInMisc.offersButton = files.size();
        files.add(rectangle(721, 62, 38, 20, 0x6e5a40, true, "Exchange offers"));
        files.add(rectangle(721, 62, 38, 20, 0x2a2218, false, null));
        files.add(text(721, 65, 38, 14, "Offers", 0, 0xffb000));
        return files.toArray(new byte[0][]);
    }
}
