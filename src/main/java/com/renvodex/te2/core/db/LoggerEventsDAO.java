/*
 * Stores log events in one SQLite table and serves them as LiveData lists. Every write and every
 * query runs on one single-thread executor, so inserts, clears and reloads happen one at a time
 * and in the order they were submitted. Each list handed out is a Query kept in a weakly held set.
 * After each insert or clear, every Query still in that set is read again and posts its new list.
 */
package com.renvodex.te2.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;

import com.renvodex.te2.core.entity.LoggerEventsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The log events table: newest first, all or those whose export filter is one of the criteria.
 * The lists it hands out are live: they are read again after every insert or clear.
 */
public class LoggerEventsDAO {
    static final String TABLE = "logger_events";
    /**
     * date_of_log holds milliseconds since the epoch, or NULL when the event had no date.
     */
    static final String CREATE = "CREATE TABLE " + TABLE + " (uid INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, "
            + "data TEXT, date_of_log INTEGER, export_filter TEXT, filter TEXT)";

    private final SQLiteOpenHelper helper;
    /**
     * With a single worker thread, a refresh queued after an insert always sees that insert,
     * because tasks never overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Weak keys let a list drop out of the set once nothing else references it, and from then on
     * it is no longer refreshed. Every access locks on the set itself.
     */
    private final Set<Query> queries = Collections.newSetFromMap(new WeakHashMap<>());

    LoggerEventsDAO(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public LiveData<List<LoggerEventsEntity>> getUnfilteredEvents() {
        return register(new Query(null));
    }

    /**
     * Null criteria give the same unfiltered list as getUnfilteredEvents.
     */
    public LiveData<List<LoggerEventsEntity>> getFilteredEvents(String[] criteria) {
        return register(new Query(criteria));
    }

    public void insert(LoggerEventsEntity event) {
        executor.execute(() -> {
            ContentValues values = new ContentValues();
            values.put("type", event.getType());
            values.put("data", event.getData());
            values.put("date_of_log", event.getDateOfLog() == null ? null : event.getDateOfLog().getTime());
            values.put("export_filter", event.getExportFilter());
            values.put("filter", event.getFilter());
            // The row id returned by the database is written back into the caller's event object.
            event.setUid((int) helper.getWritableDatabase().insert(TABLE, null, values));
            refreshAll();
        });
    }

    public void clearEvents() {
        executor.execute(() -> {
            helper.getWritableDatabase().delete(TABLE, null, null);
            refreshAll();
        });
    }

    /**
     * The query joins the set before its first load is queued, so any later write also refreshes
     * it. The first load runs behind any writes already queued.
     */
    private Query register(Query query) {
        synchronized (queries) {
            queries.add(query);
        }
        executor.execute(query::refresh);
        return query;
    }

    /**
     * Copies the set while holding the lock and refreshes outside it, so another thread
     * registering a query is not blocked while the reads run.
     */
    private void refreshAll() {
        List<Query> live;
        synchronized (queries) {
            live = new ArrayList<>(queries);
        }
        for (Query query : live) query.refresh();
    }

    private final class Query extends LiveData<List<LoggerEventsEntity>> {
        private final String[] criteria;

        Query(String[] criteria) {
            this.criteria = criteria;
        }

        void refresh() {
            StringBuilder where = new StringBuilder();
            if (criteria != null) {
                where.append("export_filter IN (");
                // Builds one placeholder per criterion, so three criteria give export_filter IN
                // (?,?,?). The criteria array is then bound as the selection arguments.
                for (int i = 0; i < criteria.length; i++) where.append(i == 0 ? "?" : ",?");
                where.append(')');
            }
            List<LoggerEventsEntity> events = new ArrayList<>();
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.query(TABLE, null, criteria == null ? null : where.toString(), criteria,
                    null, null, "date_of_log DESC, uid DESC")) {
                while (cursor.moveToNext()) {
                    LoggerEventsEntity event = new LoggerEventsEntity();
                    event.setUid(cursor.getInt(cursor.getColumnIndexOrThrow("uid")));
                    event.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    event.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
                    int date = cursor.getColumnIndexOrThrow("date_of_log");
                    event.setDateOfLog(cursor.isNull(date) ? null : new Date(cursor.getLong(date)));
                    event.setExportFilter(cursor.getString(cursor.getColumnIndexOrThrow("export_filter")));
                    event.setFilter(cursor.getString(cursor.getColumnIndexOrThrow("filter")));
                    events.add(event);
                }
            }
            // postValue is needed because this runs on the executor thread; observers still
            // receive the list on the main thread.
            postValue(events);
        }
    }
}
