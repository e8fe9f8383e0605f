package com.renvodex.android.te2.maps.sdk;

import com.renvodex.android.te2.maps.dataprovider.MapInfo;

import java.util.List;

/**
 * The server's decision on which map a venue shows: the map's id and version, where its image is,
 * and the walking data (terrain grid and lat/lon markers). Cached with Gson.
 */
public class MapDecision {
    private MapInfo mapInfo;
    private String mapImageUrl;
    /**
     * One string per grid row, one digit per cell: 0 blocks the cell, 1-9 is the cost of walking
     * through it.
     */
    private List<String> grid;
    private List<Marker> markers;
    private int stepsPerMinute;

    public MapInfo getMapInfo() {
        return mapInfo;
    }

    public String getMapImageUrl() {
        return mapImageUrl;
    }

    public List<String> getGrid() {
        return grid;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public int getStepsPerMinute() {
        return stepsPerMinute;
    }

    /**
     * A point known both by lat/lon and by its position on the map image (0..1).
     */
    public static class Marker {
        private double lat;
        private double lon;
        private double x;
        private double y;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
