/*
 * Converts between three coordinate forms: latitude/longitude becomes a Position through the
 * marker-based strategy, and Positions map to and from integer grid cells by treating the whole
 * grid as a unit square.
 */
package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.sdk.model.LatLon;
import com.renvodex.android.te2.maps.sdk.model.MapGrid;
import com.renvodex.te2.core.model.Position;

class GraphicalMap {

    private final int[][] mapGrid;
    private final LocalLinearTransformPositionStrategy conversionStrategy;

    public GraphicalMap(int[][] mapGrid, LocalLinearTransformPositionStrategy conversionStrategy) {
        this.mapGrid = mapGrid;
        this.conversionStrategy = conversionStrategy;
    }

    public Position convertLatLonToPosition(LatLon latLon) {
        return conversionStrategy.convertLatLonToPosition(latLon);
    }

    public Position convertMapGridToPosition(MapGrid mapGrid) {
        double scaleY = 1D / this.mapGrid.length;
        double scaleX = 1D / this.mapGrid[0].length;
        // Returns the centre of the cell; with 4 columns, cell x = 1 gives 1 * 0.25 + 0.125 =
        // 0.375.
        double x = mapGrid.getX() * scaleX + scaleX / 2D;
        double y = mapGrid.getY() * scaleY + scaleY / 2D;
        return new Position(x, y);
    }

    public MapGrid convertPositionToMapGrid(Position position) {
        int height = mapGrid.length;
        int width = mapGrid[0].length;
        double x = position.getX();
        double y = position.getY();

        // Reverses the centre mapping, so 0.375 * 4 floors back to cell 1; a coordinate below 0,
        // or at 1.0 or above, yields a cell outside the grid.
        return new MapGrid((int) Math.floor(x * width), (int) Math.floor(y * height));
    }
}
