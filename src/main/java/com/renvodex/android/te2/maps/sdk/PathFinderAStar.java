/*
 * Searches for a low-cost route between two grid cells using A* over a terrain of per-cell
 * weights, where a weight of 0 blocks a cell and other values multiply the step cost. Each call to
 * findPath rebuilds per-cell bookkeeping, expands the lowest-f open cell into its eight
 * neighbours, records the best parent of each cell, and walks the parents back once the
 * destination is reached. The open set pairs a sorted tree, used to pick the lowest f, with a key
 * map, used to find a cell already queued. The result leaves out the start and ends at the
 * destination; an off-map or unreachable target throws CannotReachDestinationException.
 */
package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException;
import com.renvodex.android.te2.maps.sdk.model.MapGrid;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;

/**
 * Path finder using A-star algorithm.
 */
class PathFinderAStar {

    /**
     * This terrain value marks a cell that cannot be entered.
     */
    private static final int IMPASSABLE = 0;

    private final int _yMax;
    private final int _xMax;
    /**
     * Rebuilt by initGridValues on every findPath call, so calls on one instance must not overlap.
     */
    private GridValue[][] _gridValue;
    private final int[][] terrain;

    PathFinderAStar(final int[][] terrain) {
        this.terrain = terrain;
        _yMax = terrain.length;
        // The width is taken from the first row and used as the bound for every row.
        _xMax = terrain[0].length;
    }

    MapGrid[] findPath(MapGrid start, MapGrid destination) throws CannotReachDestinationException {

        // Bounds are checked before any work is done, so an off-map target fails fast.
        if (destination.getX() < 0 || destination.getX() >= _xMax || destination.getY() < 0 || destination.getY() >= _yMax) {
            throw new CannotReachDestinationException("Destination outside map boundary.");
        }

        OpenSet openSet = new OpenSet();
        // Bookkeeping is fresh for each call, so no cell keeps a parent or a closed flag from an
        // earlier search.
        initGridValues();
        MapGrid here = new MapGrid(start.getX(), start.getY());     // Clone due to hVal and fVal

        if (here.getX() < 0 || here.getX() >= _xMax || here.getY() < 0 || here.getY() >= _yMax) {
            throw new CannotReachDestinationException("Destination outside map boundary.");
        }
        // The start cell never gets a parent, because it is closed before its neighbours are
        // scanned; the walk-back therefore stops there and the start is left out of the result.
        _gridValue[here.getY()][here.getX()].fVal = 0;
        _gridValue[here.getY()][here.getX()].gVal = 0;
        _gridValue[here.getY()][here.getX()].hVal = 0;

        // If start equals the destination the loop is skipped and an empty path is returned.
        while (!(here.getX() == destination.getX() && here.getY() == destination.getY())) {
            // Closing the current cell first makes the x = 0, y = 0 case below skip the cell
            // itself, and it also stops the cell from being reparented or requeued.
            _gridValue[here.getY()][here.getX()].isOpen = false;
            openSet.removeLocation(here);

            for (int x = -1; x < 2; x++) {
                for (int y = -1; y < 2; y++) {
                    int neighbourX = here.getX() + x;
                    int neighbourY = here.getY() + y;
                    // Only cells that are in bounds, passable and still open are considered,
                    // diagonals included; a closed cell is never reopened.
                    if (neighbourX >= 0 && neighbourY >= 0 && neighbourX < _xMax && neighbourY < _yMax && terrain[neighbourY][neighbourX] != IMPASSABLE && _gridValue[neighbourY][neighbourX].isOpen) {
                        MapGrid neighbour = new MapGrid(neighbourX, neighbourY);

                        // The tentative cost is the step cost plus the cost to reach here. The
                        // heuristic is set once per cell, and f is refreshed from the possibly
                        // improved g.
                        int tempg = computeGVal(x, y, terrain[neighbourY][neighbourX]) + _gridValue[here.getY()][here.getX()].gVal;
                        _gridValue[neighbourY][neighbourX].setPathIfBetter(here, tempg);
                        //evaluation function
                        _gridValue[neighbourY][neighbourX].setHVal(neighbour, destination);
                        _gridValue[neighbourY][neighbourX].setFVal();
                        if (_gridValue[neighbourY][neighbourX].isOpen) {
                            // Requeues the cell under its new f if it is already in the set, and
                            // otherwise adds it.
                            openSet.addIfNotFound(neighbour, _gridValue[neighbourY][neighbourX].fVal);
                        }
                    }
                }
            }
            // The next cell is the one with the lowest f, with ties going to the earliest
            // inserted. An empty set means every reachable cell was closed without meeting the
            // destination.
            here = openSet.getLocationWithLowestFValue();
            if (here == null) throw new CannotReachDestinationException("No valid path to destination.");
            else
                here = new MapGrid(here.getX(), here.getY(), here.getfValue()); // Clone due to hVal and fVal

        }
        // find path, copy path outside
        Stack<MapGrid> tempPath = new Stack<>();
        // Walks parents back from the destination; the stack reverses them so the array runs from
        // the step after the start to the destination.
        while (_gridValue[here.getY()][here.getX()].parent != null) {
            tempPath.push(here);
            here = _gridValue[here.getY()][here.getX()].parent;
        }
        MapGrid[] path = new MapGrid[tempPath.size()];
        int i = 0;
        while (!tempPath.empty()) {
            path[i++] = tempPath.pop();
        }

        return path;
    }

    /**
     * Initialize GridValue class to be used in pathfinding
     */
    private void initGridValues() {
        _gridValue = new GridValue[_yMax][_xMax];
        for (int i = 0; i < _yMax; i++) {
            for (int j = 0; j < _xMax; j++) {
                _gridValue[i][j] = new GridValue();
            }
        }
    }

    /**
     * Returns the cost of one step onto a cell with the given weight: 10 per unit of weight for a
     * straight move and 14 for a diagonal. Example: a diagonal step onto weight 2 costs 28.
     */
    private int computeGVal(int x, int y, int distance) {
        int g = 10;
        if (x == 0 || y == 0) {
            // Horizontal / vertical => 10 * weighted distance
            g *= distance;
        } else {
            // Diagonal => 14 * weighted distance
            g = 14 * distance;
        }
        return g;
    }

    /**
     * Holds per-cell search state. f = g + h, where g is the best known cost from the start, and h
     * stays -1 until computed, which setHVal uses as its not-yet-set marker. isOpen turns false
     * once the cell has been expanded.
     */
    private static class GridValue {
        int fVal;
        int gVal;
        int hVal;
        MapGrid parent;
        boolean isOpen;

        GridValue() {
            isOpen = true;
            fVal = gVal = 0;
            hVal = -1;
            parent = null;
        }

        void setPathIfBetter(MapGrid newParent, int gval) {

            // The first offer always wins because parent is still null; later offers win only when
            // strictly cheaper, so ties keep the earlier parent.
            if (parent == null || gval < gVal) {
                gVal = gval;
                parent = newParent;
            }
        }

        // The heuristic function, giving the octile distance to the destination
        void setHVal(MapGrid here, MapGrid destination) {
            if (hVal < 0) {
                final double dx = Math.abs(here.getX() - destination.getX());
                final double dy = Math.abs(here.getY() - destination.getY());
                // Computes dx + dy + (sqrt(2) - 2)*min(dx, dy), truncated to an int. Example: dx 3
                // and dy 1 give 4 - 0.586 = 3.414, stored as 3.
                hVal = (int) (1.0 * (dx + dy) + (Math.sqrt(2) - 2.0) * Math.min(dx, dy));
            }
        }

        void setFVal() {
            fVal = gVal + hVal;
        }
    }

    private final static class OpenSet {
        /**
         * Sorted by f and then by insertion order, so distinct cells with equal f never compare
         * equal and both stay in the set.
         */
        private TreeSet<MapGrid> locations;
        /**
         * Indexes queued cells by key to find the stored instance, whose f and insertion index the
         * tree ordering depends on.
         */
        private final Map<String, MapGrid> locationsMap;
        /**
         * Insertion counter used as the tie-breaker.
         */
        int mapIndex;

        OpenSet() {
            locations = new TreeSet<>(new Comparator<MapGrid>() {
                @Override
                public int compare(MapGrid mg1, MapGrid mg2) {
                    // First check the overall F Value
                    if (mg1.getfValue() < mg2.getfValue()) {
                        return -1;
                    }
                    if (mg1.getfValue() > mg2.getfValue()) {
                        return 1;
                    }
                    // On equal F value, the earlier inserted location comes first
                    if (mg1.getInsertionIndex() < mg2.getInsertionIndex()) {
                        return -1;
                    }
                    if (mg1.getInsertionIndex() > mg2.getInsertionIndex()) {
                        return 1;
                    }
                    return 0;
                }
            });

            locationsMap = new HashMap<>();
        }

        void addIfNotFound(MapGrid newLocation, float newFValue) {
            // A cell already open is found by its key and re-sorted under its new fValue.
            MapGrid mg = locationsMap.get(newLocation.getKey());
            if (mg != null) {
                // The cell must leave the tree before its f changes. The tree locates the cell
                // through the comparator, so changing f in place would leave it misplaced and
                // unremovable.
                locations.remove(mg);
                mg.setfValue(newFValue);
                locations.add(mg);
                return;
            }
            newLocation.setInsertionIndex(mapIndex++);
            newLocation.setfValue(newFValue);

            locationsMap.put(newLocation.getKey(), newLocation);
            locations.add(newLocation);
        }

        MapGrid getLocationWithLowestFValue() {
            if (locations == null || locations.size() == 0)
                return null;
            return locations.first();
        }

        void removeLocation(MapGrid location) {
            // Looks up the stored instance by key, because the caller passes a copy whose
            // insertion index differs and would not match in the tree.
            MapGrid mg = locationsMap.get(location.getKey());
            if (mg == null)
                return;
            locations.remove(mg);
            locationsMap.remove(mg.getKey());
        }
    }
}
