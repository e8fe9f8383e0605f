package com.renvodex.te2.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, handed by the app's start to the modules that keep data in it; made by
 * {@link #create(Context)} over Android's SQLite.
 */
public abstract class AppDatabase {

    public abstract LoggerEventsDAO loggerEventsDAO();

    public static AppDatabase create(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), "app_database.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(LoggerEventsDAO.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        LoggerEventsDAO loggerEvents = new LoggerEventsDAO(helper);
        return new AppDatabase() {
            @Override
            public LoggerEventsDAO loggerEventsDAO() {
                return loggerEvents;
            }
        };
    }
}
