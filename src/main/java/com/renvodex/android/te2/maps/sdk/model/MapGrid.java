package com.renvodex.android.te2.maps.sdk.model;

/**
 * One cell of the terrain grid (column x, row y), with the search values the path finder keeps on
 * it.
 */
public class MapGrid {
    private final int x;
    private final int y;
    private float fValue;
    private int insertionIndex;

    public MapGrid(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public MapGrid(int x, int y, float fValue) {
        this(x, y);
        this.fValue = fValue;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getfValue() {
        return fValue;
    }

    public void setfValue(float fValue) {
        this.fValue = fValue;
    }

    public int getInsertionIndex() {
        return insertionIndex;
    }

    public void setInsertionIndex(int insertionIndex) {
        this.insertionIndex = insertionIndex;
    }

    /**
     * Unique per cell, e.g. "3:7".
     */
    public String getKey() {
        return x + ":" + y;
    }
}
