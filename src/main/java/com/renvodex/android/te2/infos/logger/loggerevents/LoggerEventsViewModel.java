/*
 * Holds logger-event query results from the app database for a screen to observe. setAppDatabase
 * must be called first, because both query methods do nothing while the database is null. Each
 * query call replaces the stored LiveData with a new object, so a caller has to read the getter
 * again after every call and observe the new value. Until the first successful call, both getters
 * return null.
 */
package com.renvodex.android.te2.infos.logger.loggerevents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.renvodex.te2.core.db.AppDatabase;
import com.renvodex.te2.core.entity.LoggerEventsEntity;

import java.util.List;

public class LoggerEventsViewModel extends AndroidViewModel {
    private LiveData<List<LoggerEventsEntity>> mUnfilterObservableEvents;
    private LiveData<List<LoggerEventsEntity>> mFilterObservableEvents;
    private AppDatabase appDatabase;

    public LoggerEventsViewModel(Application application) {
        super(application);
    }

    public void unfilterLoggerEvents(){
        if (appDatabase != null){
            mUnfilterObservableEvents = appDatabase.loggerEventsDAO().getUnfilteredEvents();
        }
    }

    /**
     * Both this method and filterExportLoggerEvents run the same DAO query and write the same
     * field, so whichever is called last decides what getFilteredLoggerEventsLiveData returns.
     */
    public void filterLoggerEvents(String[] criteria){
        if (appDatabase != null){
            mFilterObservableEvents = appDatabase.loggerEventsDAO().getFilteredEvents(criteria);
        }
    }

    public void filterExportLoggerEvents(String[] criteria) {
        if (appDatabase != null) {
            mFilterObservableEvents = appDatabase.loggerEventsDAO().getFilteredEvents(criteria);
        }
    }

    public LiveData<List<LoggerEventsEntity>> getUnfilteredLoggerEventsLiveData() {
        return mUnfilterObservableEvents;
    }

    public LiveData<List<LoggerEventsEntity>> getFilteredLoggerEventsLiveData() {
        return mFilterObservableEvents;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public void setAppDatabase(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }
}
