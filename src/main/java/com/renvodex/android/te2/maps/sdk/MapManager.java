package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException;
import com.renvodex.android.te2.maps.sdk.model.LatLon;
import com.renvodex.android.te2.maps.sdk.model.MapGrid;
import com.renvodex.android.te2.maps.sdk.model.PositionMarker;
import com.renvodex.te2.core.model.Position;

import java.util.ArrayList;
import java.util.List;

class MapManager {

    /**
     * Used when the constructor receives a speed of 0.
     */
    static final int DEFAULT_STEPS_PER_MINUTE = 7;

    private final PathFinderAStar pathFinder;
    private final GraphicalMap map;
    private final int stepsPerMinute;

    /**
     * create an instance of map manager with the map information
     *
     * @param mapGrid        map terrain
     * @param markers        position-latlon markers
     * @param stepsPerMinute walking speed; 0 selects the default
     */
    MapManager(int[][] mapGrid, List<PositionMarker> markers, int stepsPerMinute) {
        pathFinder = new PathFinderAStar(mapGrid);
        LocalLinearTransformPositionStrategy converter = new LocalLinearTransformPositionStrategy(markers);
        map = new GraphicalMap(mapGrid, converter);
        // Only exactly 0 is replaced; negative values are kept.
        this.stepsPerMinute = stepsPerMinute == 0 ? DEFAULT_STEPS_PER_MINUTE : stepsPerMinute;
    }

    /**
     * find position on the map using latlon
     *
     * @param latitude  latitude of position
     * @param longitude longitude of position
     * @return Position on the map.
     */
    public synchronized Position getMapPosition(double latitude, double longitude) {
        LatLon latLon = new LatLon(latitude, longitude);
        return map.convertLatLonToPosition(latLon);
    }

    /**
     * find a path (as list of positions) to get from one position to another.
     *
     * @param origin starting position
     * @param dest   ending position
     * @return List of Positions along the walking path after the start position, ending with the destination
     * @throws CannotReachDestinationException when it cannot find a valid path (destination is unreachable)
     */
    public synchronized List<Position> getWalkingPath(Position origin, Position dest)
            throws CannotReachDestinationException {
        // Origin and destination are normalized 0..1 positions and are snapped to the cells that
        // contain them.
        MapGrid start = map.convertPositionToMapGrid(origin);
        MapGrid end = map.convertPositionToMapGrid(dest);
        List<Position> walkingPath = new ArrayList<>();

        // The path omits the start cell and ends at the destination cell. It is empty when both
        // fall in the same cell.
        MapGrid[] path = pathFinder.findPath(start, end);
        for (MapGrid mapGrid : path) {
            // Each step is reported at its cell centre, so the last entry is the destination
            // cell's centre rather than dest itself.
            walkingPath.add(map.convertMapGridToPosition(mapGrid));
        }
        return walkingPath;
    }

    public synchronized long getWalkingTime(Position origin, Position dest) throws CannotReachDestinationException {
        List<Position> walkingPath = getWalkingPath(origin, dest);
        // Counts one step per cell. For example, 10 cells at 7 steps per minute round to 1 minute,
        // and 3 cells round to 0. An empty path returns 0 without dividing.
        return walkingPath.size() > 0 ? Math.round((double) walkingPath.size() / (double) stepsPerMinute) : 0L;
    }

}
