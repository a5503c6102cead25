/*
 * Tests the path finder on a collision map set up the way a loaded region is. plane builds the map
 * with a column of walls, target builds the exact-tile goal strategy, and walk replays the
 * returned waypoints one tile at a time, failing if any step passes through the wall. The cases
 * are a detour around the wall, a start equal to the goal, an enclosed goal with and without the
 * nearest-tile fallback, and a goal inside a blocked area.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Walk: RouteFinder.findPath over a CollisionMap built as the map loader builds it (104x104,
 * loaded tiles cleared of 0x1000000, walls added by CollisionMap.addWalls), with the exact-tile
 * strategy (SessionStateManager).
 */
class RouteFinderTest {

    /**
     * plane, which builds the wall, and walk, which checks that no step crosses it, both use this
     * column.
     */
    static final int WALL_X = 25;

    /** A flat loaded plane with a wall on the west edge of x = 25 for y = 15..25. */
    static CollisionMap plane() {
        CollisionMap map = new CollisionMap(104, 104);
        for (int x = 1; x < 99; x++) {
            for (int y = 1; y < 99; y++) {
                // Only tiles 1..98 lose flag 0x1000000; the outer rows and columns keep whatever
                // flags the constructor gave them.
                map.flags[x][y] &= 0xfeffffff;
            }
        }
        for (int y = 15; y <= 25; y++) {
            // Each call adds a wall to one tile, so the eleven calls cover y 15..25 at x 25; the
            // box test passes 1..3 in the fourth argument to put walls on the tile's other sides.
            map.addWalls(WALL_X, y, 0, 0, false, 1578855285);
        }
        return map;
    }

    static SessionStateManager target(int x, int y) {
        SessionStateManager strategy = new SessionStateManager();
        strategy.scrollY = x * -78350009;
        strategy.width = y * 476980493;
        strategy.scrollX = 1 * 234593121;
        strategy.lengthHint = 1 * 2027440579;
        return strategy;
    }

    /** Walks the waypoints one tile at a time; returns the number of steps. */
    static int walk(int x, int y, int[] routeX, int[] routeY, int count) {
        int steps = 0;
        for (int i = 0; i < count; i++) {
            while (x != routeX[i] || y != routeY[i]) {
                // Integer.signum moves one tile towards the waypoint on each axis, so the walk
                // steps diagonally until one axis lines up and then goes straight.
                int nx = x + Integer.signum(routeX[i] - x);
                int ny = y + Integer.signum(routeY[i] - y);
                // A step crosses the wall when it goes from x < 25 to x >= 25, or back, while its
                // y span touches 15..25; a step from (24, 26) to (25, 27) is allowed.
                boolean crossesWall = (x < WALL_X) != (nx < WALL_X) && Math.max(y, ny) >= 15 && Math.min(y, ny) <= 25;
                assertTrue(!crossesWall, "step " + x + "," + y + " -> " + nx + "," + ny + " goes through the wall");
                x = nx;
                y = ny;
                ++steps;
            }
        }
        return steps;
    }

    @Test
    void routeGoesAroundTheWallByTheShortestWay() {
        int[] routeX = new int[25];
        int[] routeY = new int[25];
        // Start (20, 20) and goal (30, 20) are on opposite sides of the wall. Going round either
        // end costs 13 steps, for example 6 diagonal steps to (24, 26), 1 step across to (25, 26)
        // and 6 steps to (30, 20).
        int count = RouteFinder.findPath(20, 20, 1, target(30, 20), plane(), false, routeX, routeY, 0);
        assertTrue(count > 1, "needs at least one turn, got " + count);
        assertEquals(30, routeX[count - 1]);
        assertEquals(20, routeY[count - 1]);
        assertEquals(13, walk(20, 20, routeX, routeY, count));
    }

    @Test
    void sameTileGivesNoWaypoints() {
        // The start equals the goal, so the count is 0.
        assertEquals(0, RouteFinder.findPath(40, 40, 1, target(40, 40), plane(), false, new int[25], new int[25], 0));
    }

    @Test
    void blockedTileFallsBackToTheNearestReachableTile() {
        CollisionMap map = plane();
        // A closed box around (60, 60): walls on all four sides of the tile.
        map.addWalls(60, 60, 0, 0, false, 1578855285);
        map.addWalls(60, 60, 0, 1, false, 1578855285);
        map.addWalls(60, 60, 0, 2, false, 1578855285);
        map.addWalls(60, 60, 0, 3, false, 1578855285);
        int[] routeX = new int[25];
        int[] routeY = new int[25];
        // Without the fallback flag the walled-in goal gives -1; with it, the next call returns
        // the single waypoint (59, 60), the open tile next to the box on the side facing the start
        // (50, 60).
        assertEquals(-1, RouteFinder.findPath(50, 60, 1, target(60, 60), map, false, routeX, routeY, 0));

        int count = RouteFinder.findPath(50, 60, 1, target(60, 60), map, true, routeX, routeY, 0);
        assertEquals(1, count);
        assertEquals(59, routeX[0]);
        assertEquals(60, routeY[0]);
    }

    @Test
    void unreachableAreaWithNothingNearGivesMinusOne() {
        CollisionMap map = plane();
        for (int x = 1; x < 99; x++) {
            for (int y = 70; y < 99; y++) {
                // Flag 0x100 on every tile from y 70 upwards blocks the goal (50, 90) and
                // everything near it, so even the fallback finds no tile it accepts and the result
                // is -1.
                map.flags[x][y] |= 0x100;
            }
        }
        assertEquals(-1, RouteFinder.findPath(20, 20, 1, target(50, 90), map, true, new int[25], new int[25], 0));
    }
}
