package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException;
import com.renvodex.te2.core.model.Position;

import java.util.List;

/**
 * The map SDK's entry point for one venue map: device lat/lon to map position, walking paths and
 * walking minutes over the map's terrain grid.
 */
public class MapSessionImpl {
    private final MapManager mapManager;

    MapSessionImpl(MapManager mapManager) {
        this.mapManager = mapManager;
    }

    public Position getMapPosition(double latitude, double longitude) {
        return mapManager.getMapPosition(latitude, longitude);
    }

    public List<Position> getWalkingPath(Position origin, Position destination) throws CannotReachDestinationException {
        return mapManager.getWalkingPath(origin, destination);
    }

    /**
     * Walking time in minutes.
     */
    public long getWalkingTime(Position origin, Position destination) throws CannotReachDestinationException {
        return mapManager.getWalkingTime(origin, destination);
    }
}
