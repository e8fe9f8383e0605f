/*
 * Connects the car-finder view to an interactor that loads, saves and removes a parked location,
 * and reports user actions to an outer listener. Each button handler shows progress on the view,
 * then starts an interactor request with this presenter as the callback. The result comes back
 * through onSuccess or onFailure, which hide the progress and draw either the saved spot or the
 * save button.
 */
package biz.te2.carfinder.ui.mvp.presenters;

import biz.te2.carfinder.interfaces.CarFinderInteractor;
import biz.te2.carfinder.interfaces.CarFinderPresenter;
import biz.te2.carfinder.models.ParkingLocation;
import biz.te2.carfinder.ui.listeners.CarFinderLocationListener;
import biz.te2.carfinder.views.CarFinderView;

import com.google.android.gms.maps.model.LatLng;
import com.renvodex.te2.core.carfinder.CarFinderListener;

import javax.inject.Inject;

public class CarFinderPresenterImpl implements CarFinderPresenter, CarFinderLocationListener {

    private final CarFinderView view;
    private final CarFinderInteractor interactor;
    /**
     * Outer listener that is told about each user action. It only receives notifications and never
     * sees the interactor's results.
     */
    private CarFinderListener listener;

    @Inject
    public CarFinderPresenterImpl(CarFinderListener listener, CarFinderView carFinderView, CarFinderInteractor interactor) {
        this.view = carFinderView;
        this.interactor = interactor;
        this.listener = listener;
    }

    @Override
    public void init() {
        view.showProgress();
        interactor.loadSavedLocation(this);
    }


    @Override
    public void onSaveLocationClicked() {
        view.showProgress();

        interactor.saveCurrentLocation(this);
        // The outer listener is notified once the save call returns, whether or not a result has
        // arrived by then.
        listener.onSaveLocationClicked();
    }

    @Override
    public void onChangeLocationClicked() {
        view.showProgress();
        // The old markers are cleared and the save button is shown before the removal finishes, so
        // the screen already looks like nothing is saved.
        view.clearMarkers();
        view.showSaveLocationButton();
        interactor.removeSavedLocation(this);
        listener.onChangeLocationClicked();
    }

    @Override
    public void onSuccess(ParkingLocation parkingLocation, LatLng currentLocation) {
        view.hideProgress();
        view.clearMarkers();

        // A null parking location means nothing is saved. For example, if nothing has been saved,
        // the map is centred on the current position only and the save button is offered. If a
        // spot is saved, the map shows both points and the saved-location text.
        if ( parkingLocation != null ) {
            LatLng parkingLatLng = new LatLng(parkingLocation.getLatitude(), parkingLocation.getLongitude());

            view.moveMapToLocations(parkingLatLng, currentLocation);
            view.showSavedLocationText(parkingLocation);

        } else {
            view.moveMapToLocations(currentLocation);
            view.showSaveLocationButton();
        }
    }

    @Override
    public void onDirectionsClicked() {
        listener.onDirectionsClicked();
    }

    @Override
    public void onLocationViewed() {
        listener.onLocationViewed();
    }

    @Override
    public void onFailure(String message) {
        view.hideProgress();
        view.showError(message);
    }

    @Override
    public void cancel() {
        interactor.cancel();
    }
}
