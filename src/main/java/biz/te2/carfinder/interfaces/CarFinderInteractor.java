/*
 * Declares the car finder's location operations: saving, loading and removing, each answering
 * through a CarFinderLocationListener, plus cancel and reset.
 */
package biz.te2.carfinder.interfaces;

import biz.te2.carfinder.ui.listeners.CarFinderLocationListener;

public interface CarFinderInteractor {
    void saveCurrentLocation(CarFinderLocationListener listener);

    void loadSavedLocation(CarFinderLocationListener listener);

    void removeSavedLocation(CarFinderLocationListener listener);

    void cancel();

    void reset();
}
