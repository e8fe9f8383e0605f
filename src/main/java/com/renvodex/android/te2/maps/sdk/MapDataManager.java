/*
 * Builds a map session from a MapDecision. It parses the grid rows into an int array, pairs each
 * lat/lon marker with its image position, and passes both, with the step rate, to a MapManager
 * that MapSessionImpl wraps.
 */
package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.sdk.model.LatLon;
import com.renvodex.android.te2.maps.sdk.model.PositionMarker;
import com.renvodex.te2.core.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a map decision's walking data into a map session.
 */
public class MapDataManager {

    public MapSessionImpl openSession(MapDecision decision) {
        List<String> rows = decision.getGrid();
        int[][] grid = new int[rows.size()][];
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            grid[y] = new int[row.length()];
            for (int x = 0; x < row.length(); x++) {
                // Character.digit gives -1 for any character that is not a decimal digit, so "3"
                // becomes 3 and "x" becomes -1; each row keeps its own length.
                grid[y][x] = Character.digit(row.charAt(x), 10);
            }
        }
        List<PositionMarker> markers = new ArrayList<>();
        for (MapDecision.Marker marker : decision.getMarkers()) {
            markers.add(new PositionMarker(new LatLon(marker.getLat(), marker.getLon()),
                    new Position(marker.getX(), marker.getY())));
        }
        return new MapSessionImpl(new MapManager(grid, markers, decision.getStepsPerMinute()));
    }
}
