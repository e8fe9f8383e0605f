package com.renvodex.android.te2.maps.poi;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.renvodex.te2.core.model.Poi;

/**
 * A POI as the map shows it: the POI, its marker drawable (image key and fallback drawable) and
 * the larger bitmap drawn while it is selected. Wrappers compare by identity.
 */
public class MapPoiWrapper {
    @NonNull
    private final Poi poi;
    @Nullable
    private Pair<String, Drawable> drawable;
    @Nullable
    private Bitmap highlightedBitmap;

    public MapPoiWrapper(@NonNull Poi poi) {
        this.poi = poi;
    }

    @NonNull
    public Poi getPoi() {
        return poi;
    }

    @Nullable
    public Pair<String, Drawable> getDrawable() {
        return drawable;
    }

    public void setDrawable(@Nullable Pair<String, Drawable> drawable) {
        this.drawable = drawable;
    }

    @Nullable
    public Bitmap getHighlightedBitmap() {
        return highlightedBitmap;
    }

    public void setHighlightedBitmap(@Nullable Bitmap highlightedBitmap) {
        this.highlightedBitmap = highlightedBitmap;
    }
}
