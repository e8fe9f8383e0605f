package biz.te2.carfinder.views;

import biz.te2.carfinder.models.ParkingLocation;

import com.google.android.gms.maps.model.LatLng;

public interface CarFinderView {
    void showProgress();

    void hideProgress();

    void clearMarkers();

    void showSaveLocationButton();

    /**
     * Shows these locations on the map (the parking spot, then the current location).
     */
    void moveMapToLocations(LatLng... locations);

    void showSavedLocationText(ParkingLocation parkingLocation);

    void showError(String message);
}
