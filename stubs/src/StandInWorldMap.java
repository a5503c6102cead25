// Stand-in for the game's servers: not part of the client. The world-map part of the generated
// cache: the map area of the generated region, its map elements and the world-map interface.

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * World-map data of the stand-in's generated region (the four map squares 49..50 x 49..50 around
 * the start tile), in the layouts the client's loaders read: the area details (Region.load), the
 * composite map and area files (RegionLoader3.loadWithChecks: square headers, tiles, element
 * placements), the labels file, the overview image, the map element definitions (config group 35)
 * with their icon sprites, the compass mask sprite and the world-map interface (content type 1400).
 * Game tiles map one to one onto map tiles.
 */
final class StandInWorldMap {

    /** Name of the one map area: file name in "details" and "compositemap", group name of its area files. */
    static final String AREA_NAME = "Stand-in Vale";
    /** Interface group (archive 3) of the world map. */
    static final int INTERFACE = 300;
    /** File index, in INTERFACE, of the close button. */
    static final int CLOSE_BUTTON = 2;
    /** File indices, in INTERFACE, of the zoom buttons. */
    static final int ZOOM_IN_BUTTON = 4;
    static final int ZOOM_OUT_BUTTON = 6;
    /** Map element definitions (config group 35) and their icon sprites (archive 8), same ids. */
    static final int ELEMENT_START = 300;
    static final int ELEMENT_YARD = 301;
    static final int ELEMENT_WOODS = 302;
    /** Map function of the crates (loc opcode 82): minimap icon and world-map icon. */
    static final int ELEMENT_CRATE = 304;
    /** Sprite group (archive 8) of the round compass mask. */
    static final int COMPASS_MASK = 303;
    /** Client scripts (archive 12): change the zoom by the int argument (percent); centre on the player. */
    static final int SCRIPT_ZOOM = 300;
    static final int SCRIPT_CENTRE = 301;
    /**
     * Client script (archive 12 group, named by its key (element << 8) + event type 10) that the
     * yard element's option "Visit" (definition opcode 10, option 0) runs: a chat-box line.
     */
    static final int SCRIPT_VISIT = 302;
    /** Zoom step of the zoom buttons, in percent (25 per pixel per tile). */
    static final int ZOOM_STEP = 50;
    /** Config group of the map element definitions. */
    static final int ELEMENT_GROUP = 35;
    /** Map squares (64 x 64 tiles) of the area. */
    static final int MIN_SQUARE = 49;
    static final int MAX_SQUARE = 50;

    private StandInWorldMap() {
    }

    /** Adds the world-map groups to the cache (called by StandInCache.addWorldMap). */
    static void addTo(StandInCache cache) {
        String name = AREA_NAME;
        cache.addNamed(16, 0, "details", new String[] {name}, details());
        cache.addNamed(16, 1, "compositemap", new String[] {name}, compositeMap());
        cache.addNamed(16, 2, "compositetexture", new String[] {name}, overview());
        cache.addNamed(16, 3, name, new String[] {"area", "labels"}, area(), new byte[] {0});
        byte[][] elements = new byte[ELEMENT_CRATE + 1][];
        for (int i = 0; i < elements.length; ++i) {
            elements[i] = new byte[] {0};
        }
        elements[ELEMENT_START] = element(ELEMENT_START, "Start", "Start", 0xffffff);
        elements[ELEMENT_YARD] = element(ELEMENT_YARD, "Storage yard", "Yard", 0xffff00, "Visit");
        elements[ELEMENT_WOODS] = element(ELEMENT_WOODS, "Woods", "Woods", 0x80ff80);
        elements[ELEMENT_CRATE] = new StandInWorldData.Bytes().u8(1).u16(ELEMENT_CRATE).u8(17).str("Crate").u8(19).u16(2).u8(0).bytes();
        cache.add(2, ELEMENT_GROUP, null, elements);
        cache.add(8, ELEMENT_START, null, icon(new Color(0xe02020), "S"));
        cache.add(8, ELEMENT_YARD, null, icon(new Color(0x8a5a30), "Y"));
        cache.add(8, ELEMENT_WOODS, null, icon(new Color(0x207020), "T"));
        cache.add(8, ELEMENT_CRATE, null, StandInArt.sprites(1, 7, 7, (g, i, w, h) -> {
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(0xc89650));
            g.fillRect(1, 1, w - 2, h - 2);
        }));
        cache.add(8, COMPASS_MASK, "compass_mask", StandInArt.sprites(1, 33, 33, (g, i, w, h) -> {
            g.setColor(new Color(0x3e3529));
            g.fillRect(0, 0, w, h);
            g.setComposite(java.awt.AlphaComposite.Clear);
            g.fillOval(0, -1, w, h + 2);
        }));
        cache.add(3, INTERFACE, null, worldMapInterface());
        // zoom += argument (MapView.setZoom keeps it within 25..200); centre on the player.
        cache.add(12, SCRIPT_ZOOM, String.valueOf(SCRIPT_ZOOM), StandInInterfaces.script(SCRIPT_ZOOM, 1,
                StandInInterfaces.op(6616, 0), StandInInterfaces.op(33, 0), StandInInterfaces.op(4000, 0),
                StandInInterfaces.op(6604, 0), StandInInterfaces.op(21, 0)));
        cache.add(12, SCRIPT_CENTRE, String.valueOf(SCRIPT_CENTRE), StandInInterfaces.script(SCRIPT_CENTRE, 0,
                StandInInterfaces.op(6600, 0), StandInInterfaces.op(21, 0)));
        cache.add(12, SCRIPT_VISIT, String.valueOf((ELEMENT_YARD << 8) + 10), StandInInterfaces.script(SCRIPT_VISIT, 0,
                StandInInterfaces.text("Map element "), StandInInterfaces.op(6697, 0), StandInInterfaces.op(4100, 0),
                StandInInterfaces.text(": the storage yard"), StandInInterfaces.op(37, 2),
                StandInInterfaces.op(3100, 0), StandInInterfaces.op(21, 0)));
    }

    /**
     * Session side (called by StandInInterfaces.onClientPacket for a clicked button): the game
     * frame's world-map button opens the map over the 3D view (centred on the player) or closes
     * it, the map's close button closes it, its zoom buttons zoom. False for any other button.
     */
    static boolean onButton(StandInWorld world, int group, int file) throws IOException {
        int area = StandInInterfaces.component(StandInWorldData.GAME_FRAME, StandInWorldData.WORLD_MAP_AREA);
        if (group == StandInWorldData.GAME_FRAME && file == StandInWorldData.WORLD_MAP_BUTTON) {
            synchronized (OPEN) {
                if (OPEN.remove(world) != null) {
                    StandInInterfaces.close(world, area);
                    StandIn.log("world: world map closed");
                    return true;
                }
                OPEN.put(world, Boolean.TRUE);
            }
            // Opened modal (type 0): with the mouse over it, the entries of the 3D view under it
            // are dropped (PageSize), and then the map adds its element options.
            world.send(StandInInterfaces.OPEN_SUB, 7, new StandInWorldData.Bytes().i32(area).u16(INTERFACE).u8(0).bytes());
            StandInInterfaces.runScript(world, SCRIPT_CENTRE, "");
            StandIn.log("world: world map opened");
            return true;
        }
        if (group != INTERFACE) {
            return false;
        }
        if (file == CLOSE_BUTTON) {
            synchronized (OPEN) {
                OPEN.remove(world);
            }
            StandInInterfaces.close(world, area);
            StandIn.log("world: world map closed");
        } else if (file == ZOOM_IN_BUTTON || file == ZOOM_OUT_BUTTON) {
            StandInInterfaces.runScript(world, SCRIPT_ZOOM, "i", file == ZOOM_IN_BUTTON ? ZOOM_STEP : -ZOOM_STEP);
        }
        return true;
    }

    /** Server opcode of the hint arrow (client.HINT_ARROW). */
    static final int HINT_ARROW = 10;
    /** Tile the hint arrow points at after entering: north-east, beyond the minimap's reach. */
    static final int HINT_X = StandInWorldData.START_X + 22;
    static final int HINT_Y = StandInWorldData.START_Y + 18;

    /**
     * After entering (called by StandInWorld.enter): a hint arrow (type 2, the tile's centre, 80
     * units high) at HINT_X, HINT_Y; the minimap shows it at its edge.
     */
    static void enter(StandInWorld world) throws IOException {
        world.send(HINT_ARROW, 6, new StandInWorldData.Bytes().u8(2).u16(HINT_X).u16(HINT_Y).u8(80).bytes());
    }

    /** Sessions whose world map is open. */
    private static final java.util.Map<StandInWorld, Boolean> OPEN = new java.util.WeakHashMap<>();

    /** The area details: title, description, origin, background colour, active, zoom, four square sections. */
    static byte[] details() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.str(AREA_NAME).str("The generated region around the start tile");
        b.i32(StandInWorldData.START_X << 14 | StandInWorldData.START_Y);
        b.i32(0x1a2a3a);
        b.u8(0).u8(1).u8(100);
        int squares = MAX_SQUARE - MIN_SQUARE + 1;
        b.u8(squares * squares);
        for (int x = MIN_SQUARE; x <= MAX_SQUARE; ++x) {
            for (int y = MIN_SQUARE; y <= MAX_SQUARE; ++y) {
                // Section type 1: one whole game region on one map square (planes 0 to 3).
                b.u8(1).u8(0).u8(4).u16(x).u16(y).u16(x).u16(y);
            }
        }
        return b.bytes();
    }

    /** Composite map: the square headers (version 0, plane 0, one plane, square, game region), no 8x8 chunks. */
    static byte[] compositeMap() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        int squares = MAX_SQUARE - MIN_SQUARE + 1;
        b.u16(squares * squares);
        for (int x = MIN_SQUARE; x <= MAX_SQUARE; ++x) {
            for (int y = MIN_SQUARE; y <= MAX_SQUARE; ++y) {
                b.u8(0).u8(0).u8(1).u16(x).u16(y).u16(x).u16(y);
            }
        }
        b.u16(0);
        return b.bytes();
    }

    /** The loc (id, shape, orientation) at a world tile, or null. */
    static int[] locAt(int x, int y) {
        for (int[] loc : StandInWorldData.placedLocs()) {
            if (loc[1] == x && loc[2] == y) {
                return loc;
            }
        }
        return null;
    }

    /**
     * Area file: per square the tiles (underlay + 1, the path overlay, walls as locs), then the
     * element placements (id, packed position, hidden flag).
     */
    static byte[] area() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        for (int sx = MIN_SQUARE; sx <= MAX_SQUARE; ++sx) {
            for (int sy = MIN_SQUARE; sy <= MAX_SQUARE; ++sy) {
                b.u8(0).u8(sx).u8(sy);
                for (int x = 0; x < 64; ++x) {
                    for (int y = 0; y < 64; ++y) {
                        tile(b, sx * 64 + x, sy * 64 + y);
                    }
                }
            }
        }
        int[][] placements = {
            {ELEMENT_START, StandInWorldData.START_X, StandInWorldData.START_Y},
            {ELEMENT_YARD, StandInWorldData.START_X + 7, StandInWorldData.START_Y + 7},
            {ELEMENT_WOODS, StandInWorldData.START_X - 8, StandInWorldData.START_Y - 6},
        };
        b.u16(placements.length);
        for (int[] p : placements) {
            b.u16(p[0]).i32(p[1] << 14 | p[2]).u8(0);
        }
        return b.bytes();
    }

    /** One tile: flag byte (1 plain, 3 with overlay; 4/6 with locs), then its bytes. */
    static void tile(StandInWorldData.Bytes b, int x, int y) {
        int underlay = StandInWorldData.groundAt(x, y) + 1;
        int overlay = StandInWorldData.pathAt(x, y) ? 1 : StandInWorldData.roofAt(x, y) ? 2 : 0;
        int[] loc = locAt(x, y);
        if (loc == null) {
            if (overlay == 0) {
                b.u8(1).u8(underlay);
            } else {
                b.u8(3).u8(overlay).u8(underlay);
            }
            return;
        }
        b.u8(overlay == 0 ? 4 : 6).u8(underlay);
        if (overlay != 0) {
            b.u8(1).u8(overlay).u8(0);
        }
        b.u8(1).u16(loc[0]).u8(loc[3] << 2 | loc[4]);
    }

    /** A loc definition (opcode list ending in 0) with map function element added (opcode 82). */
    static byte[] withMapIcon(byte[] loc, int element) {
        byte[] out = java.util.Arrays.copyOf(loc, loc.length + 3);
        int at = loc.length - 1;
        out[at] = 82;
        out[at + 1] = (byte) (element >> 8);
        out[at + 2] = (byte) element;
        out[at + 3] = 0;
        return out;
    }

    /** The overview image: one pixel per tile of the area, north up. */
    static byte[] overview() {
        int size = (MAX_SQUARE - MIN_SQUARE + 1) * 64;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; ++x) {
            for (int y = 0; y < size; ++y) {
                int wx = MIN_SQUARE * 64 + x;
                int wy = MIN_SQUARE * 64 + y;
                int rgb = StandInWorldData.groundAt(wx, wy) == StandInWorldData.SAND ? 0xd8c890 : 0x4f8a32;
                if (StandInWorldData.pathAt(wx, wy)) {
                    rgb = 0x8c6a40;
                } else if (StandInWorldData.roofAt(wx, wy)) {
                    rgb = 0x8a3a24;
                }
                image.setRGB(x, size - 1 - y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A map element definition: sprite, label (small font), text colour, name, category 1, options (opcodes 10..). */
    static byte[] element(int sprite, String name, String label, int colour, String... options) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(1).u16(sprite).u8(3).str(label).u8(4).u24(colour)
                .u8(6).u8(0).u8(17).str(name).u8(19).u16(1);
        for (int i = 0; i < options.length; ++i) {
            b.u8(10 + i).str(options[i]);
        }
        return b.u8(0).bytes();
    }

    /** A 15 x 15 round map icon with a letter. */
    static byte[] icon(Color colour, String letter) {
        return StandInArt.sprites(1, 15, 15, (g, i, w, h) -> {
            g.setColor(Color.BLACK);
            g.fillOval(0, 0, w, h);
            g.setColor(colour);
            g.fillOval(1, 1, w - 2, h - 2);
            StandInArt.centredText(g, letter, w, h, new Font(Font.SANS_SERIF, Font.BOLD, 10), Color.WHITE);
        });
    }

    /**
     * An IF3 container (ModelDefinition.decodeVersioned): marker 255, type 0, content type,
     * position, size, four layout modes 0, parent, not hidden; scroll size 0 x 0 and no "no click
     * through" (that would drop the map's own menu entries too; the modal open keeps the 3D view
     * under the map from getting clicks), PageSize hands the map its mouse: drag and hover; then
     * the common tail as StandInInterfaces.if3Rectangle writes it, with no ops and no listeners.
     */
    static byte[] if3Container(int contentType, int x, int y, int w, int h, int parent) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(255).u8(0).u16(contentType).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u8(0).u8(0).u8(0).u16(parent).u8(0);
        b.u16(0).u16(0).u8(0);
        b.u24(0).str("").u8(0).u8(0).u8(0).u8(0).str("");
        for (int i = 0; i < 18; ++i) {
            b.u8(0);
        }
        return b.u8(0).u8(0).u8(0).bytes();
    }

    /** The world-map interface: the map (content type 1400) over the 3D view, a title, close and zoom buttons, the overview. */
    static byte[][] worldMapInterface() {
        List<byte[]> files = new ArrayList<>();
        files.add(StandInWorldData.container(0, 0, 0, 512, 334, 65535));
        files.add(if3Container(1400, 0, 0, 512, 334, 0));
        files.add(StandInWorldData.rectangle(490, 4, 18, 18, 0x5a4a38, true, "Close"));
        files.add(StandInWorldData.text(490, 6, 18, 14, "X", 1, 0xffb000));
        files.add(StandInWorldData.rectangle(466, 306, 18, 18, 0x5a4a38, true, "Zoom in"));
        files.add(StandInWorldData.text(466, 308, 18, 14, "+", 1, 0xffb000));
        files.add(StandInWorldData.rectangle(490, 306, 18, 18, 0x5a4a38, true, "Zoom out"));
        files.add(StandInWorldData.text(490, 308, 18, 14, "-", 1, 0xffb000));
        files.add(StandInWorldData.text(4, 6, 300, 16, AREA_NAME, 2, 0xffb000));
        // The overview (content type 1401): the whole area's image, bottom left.
        files.add(StandInWorldData.rectangle(3, 229, 102, 102, 0x2a2218, true, null));
        files.add(StandInWorldData.container(1401, 4, 230, 100, 100, 0));
        return files.toArray(new byte[0][]);
    }
}
