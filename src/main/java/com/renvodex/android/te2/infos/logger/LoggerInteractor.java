package com.renvodex.android.te2.infos.logger;

import android.location.Location;

import androidx.lifecycle.LiveData;

import com.renvodex.te2.core.db.AppDatabase;
import com.renvodex.te2.core.entity.LocationPermissionsEntity;

/**
 * The logger's data source, implemented by the app: the database of logged events and the live
 * location and location permissions shown with them.
 */
public abstract class LoggerInteractor {

    public abstract AppDatabase getAppDb();

    public abstract LiveData<Location> getLocationLiveData();

    public abstract LiveData<LocationPermissionsEntity> getCurrentLocationsPermissions();
}
