package com.renvodex.android.te2.maps.dataprovider;

/**
 * Identifies one map image: its id and version. A map held in the cache is replaced when the
 * server's decision names another id or version.
 */
public class MapInfo {
    private String id;
    private int version;

    public MapInfo(String id, int version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }
}
