/*
 * Supplies the logger screen with location and location-permission LiveData from an interactor,
 * and clears stored logger events off the main thread. setInteractor must run before any other
 * method, since each getter reads the interactor and clearLogEvents uses the database taken from
 * it.
 */
package com.renvodex.android.te2.infos.logger;

import android.app.Application;
import android.location.Location;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.renvodex.te2.core.db.AppDatabase;
import com.renvodex.te2.core.entity.LocationPermissionsEntity;

public class LoggerViewModel extends AndroidViewModel {

    private LoggerInteractor interactor;

    AppDatabase appDatabase;

    private LiveData<Location> currentLocation;
    private LiveData<LocationPermissionsEntity> currentLocationPermissions;

    public LoggerViewModel(Application application) {
        super(application);
    }

    public void setInteractor(LoggerInteractor interactor) {
        this.interactor = interactor;
        appDatabase = interactor.getAppDb();
    }

    public LiveData<Location> getCurrentLocation() {
        // Fetched once and cached, so repeated calls return the same LiveData object, for example
        // after a configuration change.
        if (currentLocation == null) {
            currentLocation = interactor.getLocationLiveData();
        }
        return currentLocation;
    }

    public LiveData<LocationPermissionsEntity> getCurrentLocationPermissions() {
        if (currentLocationPermissions == null) {
            currentLocationPermissions = interactor.getCurrentLocationsPermissions();
        }
        return currentLocationPermissions;
    }

    public void clearLogEvents() {
        new ClearLogEvents(appDatabase).execute();
    }

    /**
     * Because the class is static, the task holds only the database and no reference to the
     * ViewModel; doInBackground runs the DAO delete off the main thread.
     */
    private static class ClearLogEvents extends AsyncTask<Void, Void, Void> {

        private AppDatabase appDatabase;

        public ClearLogEvents(AppDatabase appDatabase) {
            this.appDatabase = appDatabase;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            appDatabase.loggerEventsDAO().clearEvents();
            return null;
        }
    }
}
