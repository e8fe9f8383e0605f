/*
 * Supplies the logger feature with location-permission LiveData, location LiveData and the app
 * database. All three are read through the static BaseApplication.instance each time a getter is
 * called, so that instance must be set before any getter runs. The class is Parcelable but carries
 * no state: nothing is written to or read from the parcel.
 */
package io.te2.defaults.logger;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;

import com.renvodex.android.te2.infos.logger.LoggerInteractor;
import com.renvodex.te2.core.db.AppDatabase;
import com.renvodex.te2.core.entity.LocationPermissionsEntity;

import io.te2.defaults.BaseApplication;

public class LoggerInteractorImpl extends LoggerInteractor implements Parcelable {

    public LoggerInteractorImpl() {
        super();
    }

    /**
     * Reads nothing because writeToParcel writes nothing, so every instance behaves the same.
     */
    protected LoggerInteractorImpl(Parcel in) {

    }

    public static final Creator<LoggerInteractorImpl> CREATOR = new Creator<LoggerInteractorImpl>() {
        @Override
        public LoggerInteractorImpl createFromParcel(Parcel in) {
            return new LoggerInteractorImpl(in);
        }

        @Override
        public LoggerInteractorImpl[] newArray(int size) {
            return new LoggerInteractorImpl[size];
        }
    };

    @Override
    public LiveData<LocationPermissionsEntity> getCurrentLocationsPermissions() {
        return BaseApplication.instance.getTrackerModule().getCurrentLocationPermissionsLiveData();
    }

    @Override
    public LiveData<Location> getLocationLiveData() {
        return BaseApplication.instance.getTrackerModule().getLocationLiveData();
    }

    @Override
    public AppDatabase getAppDb() {
        return BaseApplication.instance.getAppDB();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
