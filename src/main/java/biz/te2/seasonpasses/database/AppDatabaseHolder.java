package biz.te2.seasonpasses.database;

import biz.te2.seasonpasses.database.converters.DateTimeConverter;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

import org.joda.time.DateTime;

/**
 * The app's databases and type converters, in the style of a generated holder; the app's start hands it
 * to FlowManager.init(context, new AppDatabaseHolder()).
 */
public final class AppDatabaseHolder extends DatabaseHolder {

    public AppDatabaseHolder() {
        typeConverters.put(DateTime.class, new DateTimeConverter());
        new AppDatabase_Database(this);
    }
}
