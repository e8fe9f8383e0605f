package biz.te2.carfinder.ui.listeners;

import androidx.annotation.Nullable;

import biz.te2.carfinder.models.ParkingLocation;

import com.google.android.gms.maps.model.LatLng;

public interface CarFinderLocationListener {
    /**
     * The saved parking spot (null when none is saved) and the current location.
     */
    void onSuccess(@Nullable ParkingLocation parkingLocation, @Nullable LatLng currentLocation);

    void onFailure(String message);
}
